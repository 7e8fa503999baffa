package norvoto

/**
 * What the variable-symbol input reports; each handler sends its [NorvoToAction] to one sink.
 */
data class NorvoToCallbacks(
    val onValueChange: (String) -> Unit,
    val onClear: () -> Unit,
    val onContinue: () -> Unit,
    val onQrScan: () -> Unit,
) {
    constructor(onAction: (NorvoToAction) -> Unit) : this(
        onValueChange = { onAction(NorvoToAction.OnValueChange(it)) },
        onClear = { onAction(NorvoToAction.OnClear) },
        onContinue = { onAction(NorvoToAction.OnContinueButtonClick) },
        onQrScan = { onAction(NorvoToAction.OnQrScanButtonClick) },
    )
}
