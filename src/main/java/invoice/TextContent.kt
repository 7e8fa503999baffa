package invoice

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** The text as a field's value, with the cursor after its last character. */
internal fun String.textContent(): TextFieldValue = TextFieldValue(this, TextRange(length))
