/*
 * Prints the current closure's summary as a flow of load states. It emits Loading, builds the
 * summary from the current closure id, then sends an optional header and the primary sections
 * through the command executor. After each send it reads only the first state. A Failure is
 * emitted and ends the flow, and otherwise Success follows.
 */
package closure.usecase

import app.closure.printing.ClosureHeaderTextCommandsBuilder
import app.closure.printing.commandsOf
import app.layout.ReportLine
import app.fiscal.model.FxRepFResponse
import app.status.LoadState
import app.status.LoadState.Failure
import app.status.LoadState.Loading
import app.status.LoadState.Success
import app.status.PaymentError.PaymentBlockingError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal suspend fun FlowCollector<LoadState<FxRepFResponse, PaymentBlockingError>>.printContinuousClosure(
    deps: PrintContinuousClosureDeps,
) {
    emit(Loading)
    val closureId = deps.balanceSource.invoke()
    val closureData = deps.closureStore.buildSummary(closureId.value)
    // No summary for this closure id means nothing is printed, yet it still emits Success.
    if (closureData == null) {
        emit(Success(FxRepFResponse))
        return
    }
    // The header is printed only when the payment app is activated, and a failure there skips the
    // primary sections.
    if (closureData.isPaymentAppActivated) {
        val nativeCommands = buildList<ReportLine> { commandsOf(ClosureHeaderTextCommandsBuilder(closureData, false, deps.formatter)) }
        val dailyZeroData = deps.commandExecutor.sendCommands(nativeCommands).first()
        if (dailyZeroData is Failure) {
            emit(dailyZeroData)
            return
        }
    }
    val commands = deps.formatter.buildPrimarySections(closureData = closureData)
    val result = deps.commandExecutor.sendCommands(commands).first()
    if (result is Failure) {
        emit(result)
        return
    }
    emit(Success(FxRepFResponse))
}
