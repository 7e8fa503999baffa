/*
 * Dispatches each interval closure screen action to the view model as a plain function. Simple
 * actions write the view model's state directly. Printing, closing the date selection and showing
 * an interval closure run as coroutines in viewModelScope, so they stop when the view model is
 * cleared. The date pickers are driven by activeDialogType: Show stores the field, while Confirm
 * and Close clear it.
 */
package closures.interval

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.error.ErrorMessage
import ui.resources.StringResource

internal class ClosureActionHandler(
    private val viewModel: IntervalClosureScreenViewModel,
) : (ClosureAction) -> Unit {

    override fun invoke(event: ClosureAction) {
        when (event) {
            is ClosureAction.NavigateUp -> viewModel.closeScreen()

            is ClosureAction.CloseErrorDialog -> viewModel.errorMessage.value = null

            is ClosureAction.PrintClosure ->
                viewModel.textCommands.value?.let { info ->
                    viewModel.viewModelScope.launch {
                        // The text commands captured at dispatch time are printed, so later
                        // changes to textCommands don't affect this print.
                        OnPrintClosure(viewModel, info)()
                    }
                } ?: run {
                    // When there are no text commands, nothing prints and only a log entry is
                    // written.
                    viewModel.logger(EmptyClosureDataMessageProvider)
                }

            is CloseSelectIntervalDatesAction ->
                viewModel.viewModelScope.launch {
                    CloseSelectIntervalDatesContinuation(viewModel)(this)
                }

            is ConfirmSelectIntervalDatesAction -> {
                // Both dates are read once before launching, so the coroutine uses these values
                // even if a picker changes them afterward.
                val sinceDateMillis = viewModel.selectedSinceDate.value
                val tillDateMillis = viewModel.selectedTillDate.value
                // Both dates must be set; if either is null, an error message goes to
                // errorMessage instead of showing the closure.
                if (sinceDateMillis != null && tillDateMillis != null) {
                    viewModel.viewModelScope.launch {
                        ShowIntervalClosure(
                            viewModel,
                            startMillis = sinceDateMillis,
                            endMillis = tillDateMillis,
                        )()
                    }
                } else {
                    viewModel.errorMessage.value =
                        ErrorMessage(StringResource(resId = 2131755883))
                }
            }

            is ClosureAction.DialogAction -> {
                val dialogState = viewModel.activeDialogType
                when (event) {
                    is ClosureAction.DialogAction.Show -> {
                        // Storing the field shows the picker for that date field.
                        dialogState.update { event.type }
                    }

                    is ClosureAction.DialogAction.Confirm -> {
                        when (event.type) {
                            // Example: Confirm(dateInMillis = 1000, type = TILL) sets
                            // selectedTillDate to 1000 and leaves selectedSinceDate unchanged.
                            IntervalClosureScreenUiState.DateField.SINCE -> viewModel.selectedSinceDate.value = event.dateInMillis
                            IntervalClosureScreenUiState.DateField.TILL -> viewModel.selectedTillDate.value = event.dateInMillis
                        }
                        // Setting activeDialogType to null dismisses the picker for both date
                        // fields.
                        dialogState.update { null }
                    }

                    is ClosureAction.DialogAction.Close -> {
                        dialogState.update { null }
                    }
                }
            }
        }
    }
}
