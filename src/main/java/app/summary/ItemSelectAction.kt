/*
 * Adapts a selection callback to () -> Unit by capturing one sale item.
 */
package app.summary

import app.catalog2.BillItem

class ItemSelectAction(
    private val onSelect: (BillItem) -> Unit,
    private val item: BillItem.SaleItem,
) : () -> Unit {
    override fun invoke() = onSelect(item)
}
