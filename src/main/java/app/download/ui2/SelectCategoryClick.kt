/*
 * Turns a tap on an article group into a SelectCategory action sent through the callback.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

class SelectCategoryClick(
    private val onAction: (OrderSaleAction) -> Unit
) : (ArticleGroupUiState) -> Unit {

    /**
     * The handler stores only the group's id in selectedBill, not the whole group state.
     */
    override fun invoke(group: ArticleGroupUiState) {
        onAction(
            OrderSaleAction.SelectCategory(item = group)
        )
    }
}
