/*
 * Adapts a TablesMapAction callback to the setup handler by wrapping it in
 * TableAction.TablesMapAction before forwarding it.
 */
package app.ui.feed

import table.action.TableAction
import sale.action.TablesMapAction

internal class ActionForwardLambda(
    val handler: SetupActionHandler,
) : (TablesMapAction) -> Unit {
    override fun invoke(action: TablesMapAction) {
        handler(TableAction.TablesMapAction(action))
    }
}
