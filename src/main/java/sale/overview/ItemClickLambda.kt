/*
 * Bill item click callback that dispatches SelectBillItem with the clicked item through the shared
 * dispatcher.
 */
package sale.overview

import app.catalog2.BillItem
import pos.bill.action.BillAction

internal class ItemClickLambda(
    private val dispatch: StateDispatchReference,
) : (BillItem) -> Unit {
    override fun invoke(item: BillItem) {
        dispatch(BillAction.SelectBillItem(state = item))
    }
}
