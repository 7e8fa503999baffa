/*
 * Captures every argument of showKeyboardWithInput at construction, so the call can be made later
 * from Row content. Each render passes the stored values unchanged. No argument has a default
 * here, so the FocusRequester, colours and both listeners must all be supplied.
 */
package app.reason.ui

import androidx.compose.material.ButtonColors
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import app.keyboard.ButtonMode
import app.keyboard.KeyboardAction

/**
 * Calls showKeyboardWithInput with the captured arguments
 */
class KeyboardWithInputWrapper(
    private val value: TextFieldValue,
    private val hint: String,
    private val state: FocusRequester,
    private val label: String?,
    private val colors: ButtonColors,
    private val shape: ButtonMode,
    private val onKeyEvent: (KeyboardAction) -> Boolean,
    private val onValueChange: (TextFieldValue) -> Unit,
) {
    @Composable
    fun RowScope.render() {
        showKeyboardWithInput(
            value = value,
            hint = hint,
            state = state,
            label = label,
            colors = colors,
            shape = shape,
            onKeyEventListener = onKeyEvent,
            onValueChange = onValueChange,
        )
    }
}
