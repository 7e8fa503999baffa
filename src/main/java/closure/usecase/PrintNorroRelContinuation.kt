/*
 * Prints a closure summary through the native protocol client and emits Loading, then one final
 * Success or Failure. A header section is sent first only when the payment app is activated. The
 * secondary sections follow, each sent with requestToken and judged by the last state that request
 * yields.
 */
package closure.usecase

import app.closure.printing.ClosureHeaderTextCommandsBuilder
import app.closure.printing.commandsOf
import app.layout.ReportLine
import app.fiscal.model.FxRepFResponse
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.lastOrNull
import receipt.printing.ReceiptCommandBuilder

class PrintNorroRelContinuation(
    private val dependencies: PrintClosureDependencies,
    private val closureId: Long
) {

    suspend operator fun invoke(
        collector: FlowCollector<LoadState<*, *>>
    ) {
        collector.emit(LoadState.Loading)
        // A missing summary ends in Success without printing, so a caller that checks only for
        // Failure carries on.
        val norroRelWithUserName = dependencies.closureRepository.buildSummary(closureId = closureId)
            ?: return collector.emit(LoadState.Success(data = FxRepFResponse))

        val printCommandBuilder = ReceiptCommandBuilder(dependencies.printerSettings)

        if (norroRelWithUserName.isPaymentAppActivated) {
            // The header lines are gathered into a list and turned into printer command strings by
            // the shared builder.
            val headerSection = buildList<ReportLine> {
                commandsOf(
                    ClosureHeaderTextCommandsBuilder(
                        closureData = norroRelWithUserName,
                        withHeader = true,
                        repository = dependencies.printerCommands
                    )
                )
            }
            val headerCommandsText = printCommandBuilder.toPrintCommands(headerSection).toTypedArray()
            val headerSendResult = dependencies.repository.requestToken(commands = headerCommandsText).lastOrNull()
            // A header failure returns before the closure sections are sent.
            if (headerSendResult is LoadState.Failure) return collector.emit(headerSendResult)
        }

        val closureCommandsText = printCommandBuilder.toPrintCommands(
            dependencies.printerCommands.buildSecondarySections(norroRelWithUserName)
        ).toTypedArray()
        // If the request flow emits nothing, lastOrNull gives null, which is not a Failure, so the
        // run ends in Success.
        val closureSendResult = dependencies.repository.requestToken(commands = closureCommandsText).lastOrNull()

        // Only an out-of-paper error whose printingWillContinue is true is passed over and ends
        // in Success. Any other failure is emitted as is.
        if (closureSendResult is LoadState.Failure) {
            val hasTheErrorResolved = closureSendResult.type
                .let { it   is PaymentError.PaymentBlockingError.OutOfPaper &&
                            it.printingWillContinue 
                }

            if (hasTheErrorResolved.not()) return collector.emit(closureSendResult)
        }

        collector.emit(LoadState.Success(FxRepFResponse))
    }
}
