/*
 * Each user input of the variable-symbol screen as one value; the two data classes carry the typed
 * text and the symbol that a QR scan hands back.
 */
package norvoto

/**
 * What the variable-symbol screen reports to NorvoToViewModel.onAction.
 */
sealed interface NorvoToAction {
    data object NavigateBack : NorvoToAction
    data object OnContinueButtonClick : NorvoToAction
    data object OnQrScanButtonClick : NorvoToAction
    data object OnClear : NorvoToAction
    data class OnValueChange(val value: String) : NorvoToAction
    data class OnQrScanResult(val variableSymbol: String) : NorvoToAction
}
