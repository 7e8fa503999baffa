/*
 * Sends report lines through the view model's print repository and hands the resulting flow to
 * onResult with two handlers; isLoading is true from before sending until onResult returns.
 */
package closures.interval

import app.common.presentation.orDefault
import app.common.presentation.toUiError
import app.fiscal.model.FxRepFResponse
import app.flow.onResult
import app.layout.ReportLine
import app.status.PaymentError

/**
 * Prints the given report lines. Success closes the screen. Failure leaves the screen open and
 * puts the mapped error in errorMessage.
 */
class OnPrintClosure(
    private val viewModel: IntervalClosureScreenViewModel,
    private val closures: List<ReportLine>,
) {
    private class PrintClosureTask(
        private val viewModel: IntervalClosureScreenViewModel
    ) : suspend (FxRepFResponse) -> Unit {
        /**
         * The response content is ignored; any success only closes the screen.
         */
        override suspend fun invoke(task: FxRepFResponse) {
            viewModel.closeScreen()
        }
    }

    private class PrintClosureCallback(
        private val viewModel: IntervalClosureScreenViewModel,
    ) : Function1<PaymentError?, Unit> {
        override fun invoke(error: PaymentError?) {
            // A null error skips toUiError, leaving orDefault to choose the shown value.
            viewModel.errorMessage.value = error?.toUiError().orDefault()
        }
    }

    suspend operator fun invoke() {
        viewModel.isLoading.value = true

        val flow = viewModel.printRepository.sendCommands(closures)

        flow.onResult(
            onSuccess = PrintClosureTask(viewModel),
            onError = PrintClosureCallback(viewModel)
        )

        // Cleared only after onResult returns, so loading covers the whole wait.
        viewModel.isLoading.value = false
    }
}
