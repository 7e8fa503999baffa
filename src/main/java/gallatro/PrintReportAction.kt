/*
 * Builds a report from the view model's country settings, balances and counted coin rows, and
 * hands it to the print service. The print flow's load states then drive the view model's printing
 * flag, dialog or error.
 */
package gallatro

import app.closure.GallaTroData
import app.common.presentation.toUiError
import app.status.LoadState
import app.currency.MonetaryFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

class PrintReportAction(
    private val viewModel: GallaTroViewModel,
) {
    suspend operator fun invoke() {
        // Balances are read from the state flows at this instant, and the country waits for the
        // first settings emission. Rows with a zero count are dropped. Whole coin values print
        // without decimals, so 2.0 becomes "2" while 0.5 stays "0.5".
        val report = GallaTroData(
            country = viewModel.reportSource.toSettings().first(),
            currentBalance = MonetaryFormatter.formatMonetary(viewModel.totalFlow.value),
            drawerBalance = MonetaryFormatter.formatMonetary(viewModel.discountRateFlow.value),
            diff = MonetaryFormatter.formatMonetary(viewModel.uiTotalState.value),
            coinItems = ArrayList(viewModel.entriesFlow.value.filter { it.count > 0 }.map { out ->
                GallaTroData.GallaTroItem(
                    coinValue = if (out.coinValue % 1.0 == 0.0)
                        out.coinValue.toInt().toString()
                    else
                        out.coinValue.toString(),
                    count = out.count.toString(),
                    sum = out.sum,
                )
            }),
        )

        // Collecting suspends until the print flow ends. onCompletion clears the printing flag on
        // normal end, failure or cancellation, so loading never sticks after a Failure.
        viewModel.printService(report)
            .onCompletion { viewModel.isPrintingFlow.value = false }
            .collect { result ->
                when (result) {
                    is LoadState.Success -> viewModel.dialogFlow.value = InfoMessageUiState(
                        type = ActionVariant.SuccessVariant,
                        message = StringResource(resId = 2131755313),
                    )

                    is LoadState.Failure -> viewModel.errorFlow.value = result.type.toUiError()
                    is LoadState.Loading -> viewModel.isPrintingFlow.value = true
                }
            }
    }
}
