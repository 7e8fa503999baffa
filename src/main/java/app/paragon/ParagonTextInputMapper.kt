/*
 * Wraps each text field edit as an UpdateParagonNumber action and passes it on.
 */
package app.paragon

import androidx.compose.ui.text.input.TextFieldValue

internal class ParagonTextInputMapper(private val handler: (ParagonScreenAction) -> Unit) :
    (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        handler(ParagonScreenAction.UpdateParagonNumber(it))
    }
}
