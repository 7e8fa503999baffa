/*
 * Turns a tap on an article into an AddBillItem action and sends it through the callback.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

class AddItemClick(
    private val onAction: (OrderSaleAction) -> Unit
) : (ArticleItemUiState) -> Unit {

    /**
     * The handler raises the last bill line's quantity when its article id matches this article;
     * otherwise it adds the article.
     */
    override fun invoke(article: ArticleItemUiState) {
        onAction(
            OrderSaleAction.AddBillItem(item = article)
        )
    }
}
