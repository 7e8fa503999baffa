/*
 * Groups the print client, summary source, section builders and current-user provider used when
 * printing a closure.
 */
package closure.usecase

import app.closure.printing.ReceiptPrinter
import app.nativeprotocol.client.NativeProtocolClientImpl
import identity.CurrentUserProvider

class PrintClosureDependencies(
    val repository: NativeProtocolClientImpl,
    val closureRepository: SalesSummaryCalculator,
    val printerCommands: ReceiptPrinter,
    val printerSettings: CurrentUserProvider
)
