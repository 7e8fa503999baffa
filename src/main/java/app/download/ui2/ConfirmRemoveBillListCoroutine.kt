/*
 * Drops all pending changes held by billManager, then passes billManager to billUpdater.execute
 * with false, so execute runs on the cleared state.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

internal suspend fun OrderSaleViewModel.confirmRemoveBillList() {
    billManager.clearPending()
    billUpdater.execute(billManager, false)
}
