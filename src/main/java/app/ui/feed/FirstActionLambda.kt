/*
 * A callback with no arguments that sends DismissTableDialog to the setup handler.
 */
package app.ui.feed

import table.action.DismissTableDialog

class FirstActionLambda(
    val handler: SetupActionHandler,
) : () -> Unit {
    override fun invoke() {
        handler(DismissTableDialog)
    }
}
