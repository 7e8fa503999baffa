/*
 * Runs one PLU closure print as a series of LoadState emissions. It emits Loading first, then
 * either Success or the gateway's Failure. A missing report counts as success, and nothing is
 * printed.
 */
package closure.usecase

import app.closure.printing.ClosureSummaryTextCommandsBuilder
import app.closure.printing.commandsOf
import app.layout.ReportLine
import app.status.PaymentError
import app.fiscal.model.FxRepFResponse
import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Instant
import receipt.printing.ReceiptCommandBuilder

class PrintPluClosureInvoke(private val dependencies: PrintPluClosureDeps, private val fromDate: Instant, private val toDate: Instant) {
    suspend operator fun invoke(session: FlowCollector<LoadState<FxRepFResponse, PaymentError>>) {
        session.emit(LoadState.Loading)

        // A null report means there is nothing to print for the period.
        val closure = dependencies.closureQuery.buildReport(fromDate, toDate)

        if (closure == null) {
            session.emit(LoadState.Success(FxRepFResponse))
            return
        }

        val commands = ReceiptCommandBuilder(dependencies.responseReader)
            .toPrintCommands(buildList<ReportLine> { commandsOf(ClosureSummaryTextCommandsBuilder(closure, dependencies.printerSettings)) })
            .toTypedArray()

        // Only the gateway's first state is awaited, so any first state other than Failure,
        // Loading included, is reported as success.
        val printResult = dependencies.nativeGateway.requestToken<FxRepFResponse>(*commands).first()
        if (printResult is LoadState.Failure) {
            return session.emit(printResult)
        }

        session.emit(LoadState.Success(FxRepFResponse))
    }
}
