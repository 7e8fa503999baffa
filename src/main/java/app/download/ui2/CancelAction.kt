/*
 * Turns a handler into a no-argument callback that sends OrderSaleAction.Cancel to it each time it
 * is invoked, so it fits wherever a () -> Unit is expected.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

class CancelAction(val controller: OrderSaleActionHandler) : () -> Unit {
    override fun invoke() {
        controller(OrderSaleAction.Cancel)

    }
}
