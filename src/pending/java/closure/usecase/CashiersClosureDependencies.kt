package closure.usecase

import app.closure.printing.ReceiptPrinter
import app.nativeprotocol.client.NativeProtocolClient
import app.user.CurrentUserProvider

/**
 * Holds the collaborators that printCashiersClosure reads as receiver properties.
 */
internal class CashiersClosureDependencies(
    val clock: GetCurrentClosureIdUseCase,
    val printer: NativeProtocolClient,
    val delayer: Delayer,
    val closureSource: ReceiptPrinter,
    val cashierInfo: CurrentUserProvider,
)
