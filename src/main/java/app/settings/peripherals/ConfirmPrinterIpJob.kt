package app.settings.peripherals

import kotlinx.coroutines.CoroutineScope

class ConfirmPrinterIpJob(
    private val delegate: PeripheralsSettingsVmDelegateImpl,
    private val ipAddress: String,
) {
    // Stores the new address for the printer being edited, then closes the editor.
    suspend operator fun invoke(scope: CoroutineScope) {
        // With no printer selected, no address update is made.
        delegate.selectedPrinterState.value?.let { selectedPrinter ->
            delegate.navigator.updatePrinterAddress(
                ipAddress = ipAddress,
                printerId = selectedPrinter.printerId,
            )
        }
        // The selection is cleared on every path, even when nothing was selected.
        delegate.selectedPrinterState.value = null
    }
}
