/*
 * Bundles a bill item's unit price, quantity, netto flag and optional discounts.
 */
package bills.data

import app.bill.BillItem
import app.discount.Discount

data class ItemEntity(
    val id: BillItem.BillItemId,
    val unitPrice: Double,
    val quantity: Double,
    val isNetto: Boolean,
    val discount: Discount?,
    val draroNo: Discount?
)
