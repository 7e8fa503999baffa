/*
 * Holds the arguments for a text field inside a Row and renders it through valueTextField. Each
 * focus change and each edit goes to the caller's callbacks. The FocusRequester passes through, so
 * outside code can move focus into the field.
 */
package app.reason.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import app.dimens.LocalExtendedColors
import app.textfield.UiState
import app.textfield.valueTextField

/**
 * Text field content that reports its focus changes
 */
class KeyboardFocusContent(
    private val onFocusChangedCallback: (Boolean) -> Unit,
    private val value: TextFieldValue,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val style: UiState,
    private val state: FocusRequester,
) {
    @Composable
    fun RowScope.render() {
        // Weight 1 gives the field the Row's leftover width. onFocusChanged reports isFocused each
        // time the focus state changes.
        val modifier = Modifier
            .weight(1f)
            .onFocusChanged { onFocusChangedCallback(it.isFocused) }
        // Only the focused indicator colour is overridden, using the theme's extended outline
        // colour. All other colours keep the TextFieldDefaults values.
        val colors = TextFieldDefaults.textFieldColors(focusedIndicatorColor = LocalExtendedColors.current.outline)
        valueTextField(
            value = value,
            modifier = modifier,
            label = { Text(text = stringResource(R.string.text_input)) },
            onValueChange = { onValueChange(it) },
            uiState = style,
            colors = colors,
            focusRequester = state,
        )
    }
}
