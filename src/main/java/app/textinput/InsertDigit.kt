package app.textinput

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.keyboard.KeyboardAction

/**
 * The text with the key's digit, [KeyboardAction.NumberAction.quantity] times, at its end, where
 * NumberInputState adds the separator and the minus too (their new values put the cursor at 0);
 * the cursor follows the digits.
 */
fun insertDigit(value: TextFieldValue, action: KeyboardAction.NumberAction): TextFieldValue {
    val text = value.text + action.value.toString().repeat(action.quantity)
    return TextFieldValue(text, TextRange(text.length))
}
