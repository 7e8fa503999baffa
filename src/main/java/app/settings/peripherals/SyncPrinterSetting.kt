package app.settings.peripherals

import androidx.compose.ui.text.input.TextFieldValue

class SyncPrinterSetting(
    private val delegate: PeripheralsSettingsVmDelegateImpl,
) {
    // Persists the entered number only when it parses and differs from the stored one.
    suspend operator fun invoke(state: TextFieldValue) {
        // "12" stores 12 unless 12 is stored already; "", "abc" or "12a" store nothing.
        state.text.toIntOrNull()?.takeIf {
            delegate.settingsStore.getPrinterSetting() != it
        }?.let { delegate.settingsStore.setPrinterSetting(it) }
    }
}
