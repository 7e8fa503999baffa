/*
 * Adapts a click callback to () -> Unit by capturing one sale item.
 */
package app.summary

import app.catalog2.BillItem

class ItemClickAction(
    private val onClick: (BillItem) -> Unit,
    private val item: BillItem.SaleItem,
) : () -> Unit {
    override fun invoke() = onClick(item)
}
