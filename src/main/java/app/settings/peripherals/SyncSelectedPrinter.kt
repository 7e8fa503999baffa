/*
 * Copies the text of an edited field into the settings store as the printer IP, after reading the
 * stored value to compare.
 */
package app.settings.peripherals

import androidx.compose.ui.text.input.TextFieldValue

class SyncSelectedPrinter(
    private val delegate: PeripheralsSettingsVmDelegateImpl,
) {
    // Persists the entered value unless it is blank or already stored.
    suspend operator fun invoke(state: TextFieldValue) {
        val selectedPrinterIp = state.text
        // Whitespace-only text counts as blank, so clearing the field never erases the stored IP.
        if (!selectedPrinterIp.isBlank()) {
            val persistedIp = delegate.settingsStore.getPrinterIp()
            if (persistedIp != selectedPrinterIp) {
                delegate.settingsStore.setPrinterIp(selectedPrinterIp)
            }
        }
    }
}
