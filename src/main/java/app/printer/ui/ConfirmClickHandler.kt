package app.printer.ui

import androidx.compose.runtime.MutableState

/**
 * Passes the current field value to the confirm callback.
 */
class ConfirmClickHandler(
    /** Confirm callback receiving final edited value. */
    @JvmField val onConfirm: (String) -> Unit,
    /** Field state value reader. */
    @JvmField val valueState: MutableState<String>,
) : Function0<Unit> {

    /**
     * Reads current field value and forwards confirmation.
     */
    override fun invoke() {
        // The state is read at click time, so the latest edit is sent, even an empty one.
        onConfirm(valueState.value)
    }
}
