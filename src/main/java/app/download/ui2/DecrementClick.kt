/*
 * Turns a decrement tap on a bill line into an ItemQuantityAction.Decrement and sends it to the
 * callback.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

class DecrementClick(
    private val onAction: (OrderSaleAction) -> Unit
) : (BillItemUiState) -> Unit {

    /**
     * The handler finds the line again by id and logs a warning instead of acting if that id is
     * gone.
     */
    override fun invoke(item: BillItemUiState) {
        onAction(
            OrderSaleAction.ItemQuantityAction.Decrement(item = item)
        )
    }
}
