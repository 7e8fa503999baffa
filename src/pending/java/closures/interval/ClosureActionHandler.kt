package closures.interval

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.error.ErrorMessage
import ui.resources.StringResource

internal class ClosureActionHandler(
    private val viewModel: IntervalClosureScreenViewModel,
) : (ClosureAction) -> Unit {

    /**
     * Being a function type, this handler can be passed directly as the screen's event callback.
     */
    override fun invoke(event: ClosureAction) {
        when (event) {
            is ClosureAction.NavigateUp -> viewModel.closeScreen()

            is ClosureAction.CloseErrorDialog -> viewModel.selectedSinceDate.value = null

            is ClosureAction.PrintClosure ->
                viewModel.activeDialogType.value?.let { info ->
                    viewModel.viewModelScope.launch {
                        closures.interval.OnPrintClosure(info = info)
                    }
                } ?: run {
                    viewModel.logger.value.invoke(EmptyClosureDataMessageProvider)
                }

            is CancelEvents ->
                viewModel.viewModelScope.launch {
                    closures.interval.CloseSelectIntervalDatesContinuation()
                }

            is DepositEvent -> {
                // Both bounds are read now, so the coroutine uses the values current when the
                // event arrived.
                val sinceDateMillis = viewModel.sinceMillis.value
                val tillDateMillis = viewModel.tillMillis.value
                // Both dates must be set; if either is null, an error message goes to
                // selectedSinceDate instead of showing the closure.
                if (sinceDateMillis != null && tillDateMillis != null) {
                    viewModel.viewModelScope.launch {
                        closures.interval.ShowIntervalClosure(
                            sinceDateMillis = sinceDateMillis,
                            tillDateMillis = tillDateMillis,
                        )
                    }
                } else {
                    viewModel.selectedSinceDate.value =
                        ErrorMessage(StringResource(resId = 2131755883))
                }
            }

            is ClosureAction.DialogAction -> {
                val dialogState = viewModel.selectedTillDate
                when (event) {
                    is ClosureAction.DialogAction.Show -> {
                        dialogState.update { event.type }
                    }

                    is ClosureAction.DialogAction.Confirm -> {
                        when (event.type) {
                            IntervalClosureScreenUiState.DateField.Since -> viewModel.sinceMillis.value = event.dateInMillis
                            IntervalClosureScreenUiState.DateField.Till -> viewModel.tillMillis.value = event.dateInMillis
                        }
                        // Setting selectedTillDate to null dismisses the picker for both date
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
