package closure.usecase

import app.closure.printing.ReceiptPrinter
import app.nativeprotocol.client.NativeProtocolClient
import identity.CurrentUserProvider

/**
 * Holds the collaborators that printCashiersClosure reads as receiver properties.
 */
class CashiersClosureDependencies(
    val clock: GetCurrentClosureIdUseCase,
    val printer: NativeProtocolClient,
    val delayer: GetCashiersClosureDataUseCase,
    val closureSource: ReceiptPrinter,
    val cashierInfo: CurrentUserProvider,
) {
    /** Prints the cashiers closure; the overview's print action collects it. */
    operator fun invoke() = printCashiersClosure()
}
