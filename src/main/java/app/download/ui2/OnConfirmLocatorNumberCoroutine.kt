/*
 * Handles a confirmed locator number. It clears vatLoading, takes the first pending bill and sends
 * a copy of it that carries the number through settings. It then launches checkout in
 * viewModelScope.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import androidx.lifecycle.viewModelScope
import app.bill.Bill
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal suspend fun onConfirmLocatorNumberCoroutine(viewModel: OrderSaleViewModel, locatorNumber: String) {
    viewModel.vatLoading.value = false
    val bill: Bill? = viewModel.billManager.getPendingItems().first()
    if (bill != null) {
        val command: Bill = bill.copy(
            locatorNumber = Bill.LocatorNumber(locatorNumber)
        )
        viewModel.settings.sendNumber(command)
        viewModel.viewModelScope.launch {
            onCheckoutCoroutine(viewModel)
        }
    } else {
        // With no pending bill, error() throws IllegalStateException, and vatLoading has already
        // been cleared by then.
        error("Bill should not be null when adding locator number.")
    }
}
