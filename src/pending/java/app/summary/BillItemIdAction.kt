package app.summary

import app.bill.BillItem
import app.catalog2.BillItem.SaleItem

class BillItemIdAction(
    private val onLongClick: (BillItem.BillItemId) -> Unit,
    private val item: SaleItem,
) : () -> Unit {
    /**
     * Wraps the item's billItemId in BillItem.BillItemId before calling onLongClick.
     */
    override fun invoke() = onLongClick(BillItem.BillItemId(item.billItemId))
}
