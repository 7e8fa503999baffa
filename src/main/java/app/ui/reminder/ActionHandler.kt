/*
 * Routes each screen action to the view model. Confirm and customer selection run as coroutines in
 * the view model's scope. Field edits and selections are written straight into the view model's
 * mutable state holders.
 */
package app.ui.reminder

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ActionHandler(
    private val viewModel: BillCancellationDataViewModel,
) : (BillCancellationDataScreenAction) -> Unit {
    override fun invoke(action: BillCancellationDataScreenAction) {
        when (action) {
            // Confirm starts the validate, save and navigate sequence without waiting for it, so
            // the tap returns before the save finishes.
            BillCancellationDataScreenAction.Confirm -> viewModel.viewModelScope.launch {
                ConfirmCancellationContinuation((viewModel))
            }

            is BillCancellationDataScreenAction.SelectReason -> {
                viewModel.reasonState.value = action.value
            }

            BillCancellationDataScreenAction.SelectCustomer -> viewModel.viewModelScope.launch {
                viewModel.showCustomerSelection()
            }

            is BillCancellationDataScreenAction.UpdateDocumentType -> {
                // The four text edits go to firstInputState through fourthInputState, in this
                // order: document type, closure number, document number, cash register number.
                viewModel.firstInputState.value = action.value
            }

            is BillCancellationDataScreenAction.UpdateClosureNumber -> {
                viewModel.secondInputState.value = action.value
            }

            is BillCancellationDataScreenAction.UpdateDocumentNumber -> {
                viewModel.thirdInputState.value = action.value
            }

            is BillCancellationDataScreenAction.UpdateCashRegisterNumber -> {
                viewModel.fourthInputState.value = action.value
            }

            is BillCancellationDataScreenAction.OnInfoMessageResult -> {
                viewModel.dateState.value = null
            }

            is BillCancellationDataScreenAction.SelectDateTime -> {
                viewModel.customerState.value = action.dateTime
            }
        }
    }
}
