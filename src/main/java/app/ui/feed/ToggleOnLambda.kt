/*
 * A callback that sends HideDeleteDialog, which closes the delete dialog.
 */
package app.ui.feed

import table.action.HideDeleteDialog

class ToggleOnLambda(
    val handler: SetupActionHandler,
) : () -> Unit {
    override fun invoke() {
        handler(HideDeleteDialog)
    }
}
