package app.textinput

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.keyboard.KeyboardAction

/**
 * The text with the key's digit, [KeyboardAction.NumberAction.quantity] times, in place of the
 * selection (at the cursor when nothing is selected); the cursor follows the inserted digits.
 */
fun insertDigit(value: TextFieldValue, action: KeyboardAction.NumberAction): TextFieldValue {
    val digits = action.value.toString().repeat(action.quantity)
    val text = value.text.replaceRange(value.selection.min, value.selection.max, digits)
    return TextFieldValue(text, TextRange(value.selection.min + digits.length))
}
