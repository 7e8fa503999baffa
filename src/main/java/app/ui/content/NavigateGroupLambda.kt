/*
 * Turns a tapped table group into a TableGroupClick action and hands it to the screen handler.
 */
package app.ui.content

import sale.action.ParkBillToTableMapScreenAction
import tables2.TableGroup

internal class NavigateGroupLambda(
    private val handler: ParkBillTableActionHandler
) : Function1<TableGroup, Unit> {

    override fun invoke(group: TableGroup) {
        handler.invoke(ParkBillToTableMapScreenAction.TableGroupClick(group))
    }


}
