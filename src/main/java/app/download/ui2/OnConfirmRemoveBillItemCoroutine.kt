/*
 * Confirms removal of a bill item by passing its id to the view model's itemRepository call;
 * nothing else changes here.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import app.bill.BillItem

internal suspend fun onConfirmRemoveBillItemCoroutine(viewModel: OrderSaleViewModel, billItemId: BillItem.BillItemId) {
    viewModel.itemRepository(billItemId)
}
