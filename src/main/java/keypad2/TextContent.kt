package keypad2

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Keypad text with the cursor after its last character, where the next key press appends.
 */
internal fun textContent(text: String): TextFieldValue = TextFieldValue(text, TextRange(text.length))
