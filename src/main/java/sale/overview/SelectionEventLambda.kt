/*
 * Bill item callback that dispatches RemoveBillItem for the given item through the shared
 * dispatcher.
 */
package sale.overview

import app.catalog2.BillItem
import pos.bill.action.BillAction

internal class SelectionEventLambda(
    private val onEvent: StateDispatchReference,
) : (BillItem) -> Unit {
    override fun invoke(item: BillItem) {
        onEvent(BillAction.RemoveBillItem(item))
    }
}
