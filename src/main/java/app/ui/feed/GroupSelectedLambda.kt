/*
 * Forwards a chosen TableGroup to the setup handler as a TableGroupClick action.
 */
package app.ui.feed

import table.action.TableAction
import tables2.TableGroup

class GroupSelectedLambda(
    val handler: SetupActionHandler,
) : (TableGroup) -> Unit {
    override fun invoke(group: TableGroup) {
        handler(TableAction.TableGroupClick(group))
    }
}
