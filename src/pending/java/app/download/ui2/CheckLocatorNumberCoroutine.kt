package app.download.ui2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal suspend fun checkLocatorNumberCoroutine(viewModel: OrderSaleViewModel) {
    // In locator mode, checkout waits for a locator number; otherwise it starts immediately.
    if (viewModel.isLocatorModeEnabled.invoke()) {
        viewModel.vatLoading.value = true
    } else {
        viewModel.viewModelScope.launch {
            onCheckoutCoroutine(viewModel)
        }
    }
}
