/*
 * Dispatches each checkout action by updating the view model's state flows (errorState, isLoading,
 * isPaymentSelectionShown, amountDue) or calling its helpers. Some helpers run in new
 * viewModelScope coroutines, so this function returns without waiting for them.
 */
package checkout3

import androidx.lifecycle.viewModelScope
import checkout3.CheckoutAction as BillEvent
import app.ui.quantitycontrols.QuantityControlsState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Handles [action] inside the coroutine launched by [CheckoutViewModel.onAction].
 */
internal suspend fun CheckoutViewModel.checkoutOnAction(action: BillEvent) {
    when (action) {
        is BillEvent.OnDecreaseQuantityClick -> {
            val quantityControls = uiState.value.checkoutBillItems
                .firstOrNull { it.billItemId == action.billItemId }
                ?.quantityControlsState
            // The quantity changes only when the item is found and its controls are visible;
            // otherwise the click is ignored.
            if (quantityControls is QuantityControlsState.QuantityControlsVisible) {
                val newQuantity = quantityControls.quantity - 1
                // Example: quantity 2 becomes 1 and is saved; quantity 1 becomes 0, fails this
                // test, and the item id goes into errorState instead.
                if (newQuantity > 0.0) {
                    updateBillItemQuantity(action.billItemId, newQuantity)
                } else {
                    // Going below one asks for confirmation before the item is removed.
                    errorState.update { action.billItemId }
                }
            }
        }
        is BillEvent.OnIncreaseQuantityClick -> {
            val quantityControls = uiState.value.checkoutBillItems
                .firstOrNull { it.billItemId == action.billItemId }
                ?.quantityControlsState
            if (quantityControls is QuantityControlsState.QuantityControlsVisible) {
                updateBillItemQuantity(action.billItemId, quantityControls.quantity + 1)
            }
        }
        is BillEvent.OnPaymentOptionClick -> onPaymentOptionClick(action.paymentOption)
        is BillEvent.OnAddNewItemClick -> onAddNewItem()
        BillEvent.OnContinueToPaymentSelectionClick -> isPaymentSelectionShown.update { true }
        is BillEvent.BillItemEvent -> when (action) {
            HideLoading -> isLoading.update { false }
            // These two suspend, so each runs in its own coroutine, while the flag updates beside
            // them take effect at once.
            ConfirmRemoveBillDialog -> viewModelScope.launch { checkoutOnConfirmRemoveBillDialog() }
            ClearError -> errorState.update { null }
            is Confirm -> viewModelScope.launch { checkoutOnConfirmRemoveBillItemDialog(action.billItemId) }
        }
        is BillEvent.NavigateBack -> {
            val paymentSelectionShown = isPaymentSelectionShown.value
            val backConfirmationEnabled = isBackConfirmationEnabled
            // With back confirmation enabled, back closes payment selection if it is shown, and
            // otherwise sets loading; with it disabled, checkout data is reloaded.
            if (paymentSelectionShown && backConfirmationEnabled) {
                isPaymentSelectionShown.update { false }
            } else if (backConfirmationEnabled) {
                isLoading.update { true }
            } else {
                viewModelScope.launch { checkoutOnBackButtonClick() }
            }
        }
        is BillEvent.OnCashPaymentResult -> {
            // The amount due is cleared first, so onCashPaymentResult runs with it already null.
            amountDue.value = null
            onCashPaymentResult(action.paymentData)
        }
    }
}
