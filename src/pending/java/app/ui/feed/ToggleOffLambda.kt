package app.ui.feed

import app.model.ui.ConfirmDeleteTable

class ToggleOffLambda(
    val handler: SetupActionHandler,
) : () -> Unit {
    override fun invoke() {
        // Removes the selected table, hides the delete dialog, then clears the selection.
        handler(ConfirmDeleteTable)
    }
}
