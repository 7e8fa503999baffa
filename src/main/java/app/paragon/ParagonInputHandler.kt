/*
 * Adapts text field edits into UpdateParagonNumber actions for the given handler.
 */
package app.paragon

import androidx.compose.ui.text.input.TextFieldValue

internal class ParagonInputHandler(private val handler: (ParagonScreenAction) -> Unit) :
    (TextFieldValue) -> Unit {

    override fun invoke(it: TextFieldValue) {
        handler(ParagonScreenAction.UpdateParagonNumber(it))
    }
}
