/*
 * Forwards each parked-bills dialog action to the screen handler wrapped in ParkBillDialogAction,
 * and the handler decides what it does.
 */
package app.ui.content

import sale.action.ParkBillToTableMapScreenAction
import sale.action.ParkedBillsAction

internal class BillClickLambda(
    private val handler: ParkBillTableActionHandler
) : (ParkedBillsAction) -> Unit {

    override fun invoke(it: ParkedBillsAction) {
        handler.invoke(ParkBillToTableMapScreenAction.ParkBillDialogAction(it))
    }
}
