package app.printer.ui

import androidx.compose.runtime.MutableState

/**
 * Writes the changed text into the field state.
 */
class PrinterNameChangeHandler(
    /** Field state updated with latest input value. */
    @JvmField val valueState: MutableState<String>,
) : Function1<String, Unit> {

    /**
     * Applies changed text to mutable field state.
     */
    override fun invoke(value: String) {
        // Every change is stored as typed; nothing here trims or filters non-digits.
        valueState.value = value
    }
}
