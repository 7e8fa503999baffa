/*
 * A callback with no arguments that sends TableAction.Cancel to the setup handler.
 */
package app.ui.feed

import table.action.TableAction

class DispatchLambda(
    val handler: SetupActionHandler,
) : () -> Unit {
    override fun invoke() {
        handler(TableAction.Cancel)
    }
}
