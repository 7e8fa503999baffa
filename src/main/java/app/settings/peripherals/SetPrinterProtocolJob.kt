/*
 * Sends the chosen protocol for one printer, keyed by its printerId, to the delegate's navigator
 * in one suspending call.
 */
package app.settings.peripherals

import app.printer2.Printer
import kotlinx.coroutines.CoroutineScope

class SetPrinterProtocolJob(
    private val delegate: PeripheralsSettingsVmDelegateImpl,
    private val printer: Printer,
    private val protocol: Printer.Protocol,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delegate.navigator.setPrinterProtocol(printer.printerId, protocol)
    }
}
