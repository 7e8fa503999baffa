package app.indicator

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import app.keyboard.KeyboardAction
import app.textfield.valueTextField

/**
 * The input of an on-screen keyboard: [hint] as its label, and each key event goes first to
 * [onKeyEventListener], which says whether it handled it.
 */
@Composable
fun TextField(
    value: TextFieldValue,
    modifier: Modifier,
    onValueChange: (TextFieldValue) -> Unit,
    hint: String,
    onKeyEventListener: (KeyboardAction) -> Boolean,
    focusRequester: FocusRequester,
) = valueTextField(
    value = value,
    modifier = modifier,
    label = { Text(text = hint) },
    onValueChange = onValueChange,
    focusRequester = focusRequester,
    onPreviewKey = { key -> key != null && onKeyEventListener(key) },
)
