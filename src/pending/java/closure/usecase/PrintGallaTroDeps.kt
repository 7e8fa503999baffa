package closure.usecase

import app.closure.printing.ReceiptPrinter
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.user.CurrentUserProvider

/**
 * Bundles the collaborators printGallaTro needs, so it takes one parameter.
 */
class PrintGallaTroDeps(
    val printer: NativeProtocolClientImpl,
    val storage: CurrentUserProvider,
    val formatter: ReceiptPrinter,
)
