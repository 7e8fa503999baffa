/*
 * Replaces the whole field value, selection included, with what textContent builds from text.
 */
package app.inputdialog

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import keypad2.textContent

internal fun setScanText(
    text: String, viewTextEdit: MutableState<TextFieldValue>
) {
    viewTextEdit.value = textContent(text)
}
