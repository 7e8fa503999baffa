/*
 * Forwards a cancel tap to the callback as the Cancel action.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

class CancelClick(
    private val onAction: (OrderSaleAction) -> Unit
) : () -> Unit {

    /**
     * Takes no argument: the handler checks the bill and either leaves the screen or asks for
     * confirmation.
     */
    override fun invoke() {
        onAction(
            OrderSaleAction.Cancel
        )
    }
}
