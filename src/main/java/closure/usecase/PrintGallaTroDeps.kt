package closure.usecase

import app.closure.printing.ReceiptPrinter
import app.nativeprotocol.client.NativeProtocolClientImpl
import identity.CurrentUserProvider

/**
 * Bundles the collaborators printGallaTro needs, so it takes one parameter.
 */
class PrintGallaTroDeps(
    val printer: NativeProtocolClientImpl,
    val storage: CurrentUserProvider,
    val formatter: ReceiptPrinter,
)
