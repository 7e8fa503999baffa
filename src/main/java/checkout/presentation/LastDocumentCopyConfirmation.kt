/*
 * Prints a copy of the last document while the view model's in-progress flag is raised. It reports
 * the outcome through the view model's state channel as a log event, then calls
 * onSuccessCheckoutResult whether printing succeeded or failed.
 */
package checkout.presentation

import app.flow.onResult
import kotlinx.coroutines.CoroutineScope
import logging.LogEvent

internal class LastDocumentCopyConfirmation(
    private val viewModel: BaseCheckoutScreenViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The flag is raised before printing and lowered only after the result handling, so it
        // covers the whole operation.
        viewModel.lastDocumentCopyInProgress.value = true
        viewModel.printLastDocumentCopyUseCase()
            .onResult(
                onSuccess = { viewModel.stateChannel(PrintSuccessMessageFactory) },
                onError = { viewModel.stateChannel(PrintFailureMessageFactory) }
            )
        viewModel.onSuccessCheckoutResult()
        viewModel.lastDocumentCopyInProgress.value = false
    }

    private object PrintFailureMessageFactory: () -> LogEvent {
        override fun invoke(): LogEvent =  LogEvent.ThrowableEvent.ErrorThrowableEvent("Failed to print last document copy.", null)
    }

    private object PrintSuccessMessageFactory : () -> LogEvent {
        override fun invoke() : LogEvent = LogEvent.MessageEvent.WarningMessageEvent("Last document copy printed successfully.")
    }
}
