/*
 * A callback that sends ConfirmDeleteTable, which deletes the selected table.
 */
package app.ui.feed

import table.action.ConfirmDeleteTable

class ToggleOffLambda(
    val handler: SetupActionHandler,
) : () -> Unit {
    override fun invoke() {
        handler(ConfirmDeleteTable)
    }
}
