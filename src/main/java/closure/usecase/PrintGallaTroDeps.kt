package closure.usecase

import app.closure.GallaTroData
import app.closure.printing.ReceiptPrinter
import app.fiscal.model.FxRepFResponse
import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError
import app.nativeprotocol.client.NativeProtocolClientImpl
import identity.CurrentUserProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Bundles the collaborators printGallaTro needs, so it takes one parameter.
 */
class PrintGallaTroDeps(
    val printer: NativeProtocolClientImpl,
    val storage: CurrentUserProvider,
    val formatter: ReceiptPrinter,
) {
    /** Prints the cash count; the cash-count screen's print action collects it. */
    operator fun invoke(data: GallaTroData): Flow<LoadState<FxRepFResponse, PaymentBlockingError>> = flow { printGallaTro(this@PrintGallaTroDeps, data) }
}
