/*
 * Binds one sale item to a long-click callback as a no-argument function, for handlers expecting
 * () -> Unit.
 */
package app.summary

import app.bill.BillItem
import app.catalog2.BillItem.SaleItem

class BillItemIdAction(
    private val onLongClick: (BillItem.BillItemId) -> Unit,
    private val item: SaleItem,
) : () -> Unit {
    /**
     * Calls onLongClick with the item's billItemId.
     */
    override fun invoke() = onLongClick(item.billItemId)
}
