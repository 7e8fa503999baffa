package closure.usecase

import app.closure.printing.ReceiptPrinter
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.fiscal.model.FxRepFResponse
import app.status.LoadState
import app.status.PaymentError
import identity.CurrentUserProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Instant

/**
 * Holds the collaborators PrintPluClosureInvoke reads.
 */
class PrintPluClosureDeps(
    val nativeGateway: NativeProtocolClientImpl,
    val closureQuery: VatReportGenerator,
    val printerSettings: ReceiptPrinter,
    val responseReader: CurrentUserProvider
) {
    /** Prints the PLU closure of the since–till period; the overview's print action collects it. */
    operator fun invoke(since: Instant, till: Instant): Flow<LoadState<FxRepFResponse, PaymentError>> =
        flow { PrintPluClosureInvoke(this@PrintPluClosureDeps, since, till)(this) }
}
