package app.printer.ui

import androidx.compose.runtime.MutableState

/**
 * Emits the current field value to [onConfirm] when the action button is pressed.
 */
class ConfirmClickAction(
    @JvmField val onConfirm: (String) -> Unit,
    @JvmField val valueState: MutableState<String>,
) : Function0<Unit> {

    /**
     * Reads current field value and forwards confirmation.
     */
    override fun invoke() {
        // Reads state at press time, so it sends what the keyboard Done path sends.
        onConfirm(valueState.value)
    }
}
