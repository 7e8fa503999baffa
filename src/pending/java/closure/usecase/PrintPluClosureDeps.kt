package closure.usecase

import app.closure.printing.ReceiptPrinter
import app.nativeprotocol.client.NativeProtocolClientImpl
import bn.CurrentUserProvider

/**
 * Holds the collaborators PrintPluClosureInvoke reads. It has no logic of its own.
 */
class PrintPluClosureDeps(
    val nativeGateway: NativeProtocolClientImpl,
    val closureQuery: VatReportGenerator,
    val printerSettings: ReceiptPrinter,
    val responseReader: CurrentUserProvider
)
