/*
 * Sends report lines to the printer. It converts them into print commands for the current user
 * provider and returns the native client's response flow unchanged.
 */
package closure.usecase

import app.fiscal.model.FxRepFResponse
import app.layout.ReportLine
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError
import identity.CurrentUserProvider
import kotlinx.coroutines.flow.Flow
import receipt.printing.ReceiptCommandBuilder

class NativeCommandExecutor(
    private val printer: NativeProtocolClientImpl,
    private val storage: CurrentUserProvider,
) {
    fun sendCommands(commands: List<ReportLine>): Flow<LoadState<FxRepFResponse, PaymentBlockingError>> {
        // A new builder is made on each call, and the array lets the commands be spread into
        // requestToken's varargs.
        val ss = ReceiptCommandBuilder(storage).toPrintCommands(commands).toTypedArray()
        return printer.requestToken<FxRepFResponse>(*ss)
    }
}
