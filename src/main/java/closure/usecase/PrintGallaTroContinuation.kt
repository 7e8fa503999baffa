/*
 * Prints a cash count from the given data as a flow of load states. It emits Loading and builds
 * session text commands with the deps' formatter. It converts them into print commands for the
 * current user and sends them through the native client. Only the first response is checked, and a
 * Failure is re-emitted, otherwise Success.
 */
package closure.usecase

import app.closure.GallaTroData
import app.closure.printing.ClosureSessionTextCommandsBuilder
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
import receipt.printing.ReceiptCommandBuilder

internal suspend fun FlowCollector<LoadState<FxRepFResponse, PaymentBlockingError>>.printGallaTro(
    deps: PrintGallaTroDeps,
    gallaTroData: GallaTroData,
) {
    emit(Loading)
    val gallaTroCommands =
        ClosureSessionTextCommandsBuilder(
            sessionData = gallaTroData,
            repository = deps.formatter,
        )
    // The conversion matches NativeCommandExecutor's, and it is done here directly against the
    // deps' client.
    val ss =
        ReceiptCommandBuilder(deps.storage)
            .toPrintCommands(buildList<ReportLine> { commandsOf(gallaTroCommands) })
            .toTypedArray()
    val response =
        deps.printer
            .requestToken<FxRepFResponse>(*ss)
            .first()
    if (response is Failure) {
        emit(response)
    } else {
        emit(Success(FxRepFResponse))
    }
}
