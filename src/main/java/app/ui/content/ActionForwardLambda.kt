/*
 * Adapts a table-map callback into the screen's action handler by wrapping each TablesMapAction in
 * a TablesMapActionHolder before passing it on.
 */
package app.ui.content

import sale.action.ParkBillToTableMapScreenAction
import sale.action.TablesMapAction

internal class ActionForwardLambda(
    private val handler: ParkBillTableActionHandler
) : (TablesMapAction) -> Unit {

    override fun invoke(action: TablesMapAction) {
        handler.invoke(
            ParkBillToTableMapScreenAction.TablesMapActionHolder(
                action = action
            )
        )
    }
}
