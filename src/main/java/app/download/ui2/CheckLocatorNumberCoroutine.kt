/*
 * Picks the next step when checkout is requested. With locator mode on, it only sets vatLoading to
 * true. Otherwise it starts checkout.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal suspend fun checkLocatorNumberCoroutine(viewModel: OrderSaleViewModel) {
    if (viewModel.isLocatorModeEnabled()) {
        viewModel.vatLoading.value = true
    } else {
        // Checkout runs in a new viewModelScope coroutine, so this function returns without
        // waiting for it.
        viewModel.viewModelScope.launch {
            onCheckoutCoroutine(viewModel)
        }
    }
}
