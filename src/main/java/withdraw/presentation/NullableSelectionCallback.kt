package withdraw.presentation

import app.keyboard.KeyboardAction

class NullableSelectionCallback(
    private val onSelect: (KeyboardAction) -> Unit,
) : (KeyboardAction?) -> Boolean {
    /** Forwards a present key action and reports whether one was forwarded. */
    override fun invoke(result: KeyboardAction?) = result?.let {
        onSelect(result)
        true
    } ?: false
}
