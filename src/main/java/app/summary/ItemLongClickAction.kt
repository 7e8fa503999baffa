/*
 * Adapts a long-click callback to () -> Unit by capturing one sale item.
 */
package app.summary

import app.catalog2.BillItem

class ItemLongClickAction(
    private val onLongClick: (BillItem) -> Unit,
    private val item: BillItem.SaleItem,
) : () -> Unit {
    override fun invoke() = onLongClick(item)
}
