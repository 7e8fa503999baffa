/*
 * Long-click callback that takes a bill item id and dispatches BillItemLongClick with it through
 * the shared dispatcher.
 */
package sale.overview

import app.bill.BillItem
import pos.bill.action.BillAction

internal class TextInputLambda(
    private val dispatch: StateDispatchReference,
) : (BillItem.BillItemId) -> Unit {
    override fun invoke(itemId: BillItem.BillItemId) {
        dispatch(BillAction.BillItemLongClick(billItemId = itemId))
    }
}
