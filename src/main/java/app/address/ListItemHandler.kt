/*
 * Serves as one of four callbacks, chosen by kind. Kind 0 moves focus to the next field. Kind 1
 * wraps the loaded bill item at index p1 in an ItemTitleSelector. Kind 2 returns the id of the
 * BillItem at index p1. Any other kind forwards a String to the captured callback. The list
 * constructor always sets kind 2.
 */
package app.address

import app.bill.BillItem
import app.billing.state.BillUiStateWithLazyData
import app.home2.ItemTitleSelector

class ListItemHandler(
    val kind: Int,
    val captured: Any?,
) : Function1<Any?, Any?> {

    /**
     * Builds kind 2 over the list and reads the bill item id property once while constructing.
     */
    constructor(list: List<*>) : this(2, list) {
        BillItem::id
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                (captured as androidx.compose.ui.focus.FocusManager).moveFocus(androidx.compose.ui.focus.FocusDirection.Next)
                return Unit
            }
            1 -> {
                val index = (p1 as Number).toInt()
                val item = (captured as java.util.ArrayList<*>).get(index)
                // The element must be a Loaded.Item, otherwise the cast throws ClassCastException.
                return ItemTitleSelector(item as BillUiStateWithLazyData.Loaded.Item)
            }
            2 -> {
                val index = (p1 as Number).toInt()
                // The element at the index must be a BillItem. If it is not, the cast throws
                // before the id is read.
                return (BillItem::id).get((captured as List<*>).get(index) as BillItem)
            }
            else -> {
                // p1 must be a String, which the captured callback receives unchanged.
                val value = p1 as String
                @Suppress("UNCHECKED_CAST")
                (captured as (String) -> Unit).invoke(value)
                return Unit
            }
        }
    }
}
