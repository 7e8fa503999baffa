/*
 * Pairs a bill item id with its VAT-inclusive unit price, quantity, total sums and discount list.
 */
package bills.data

import app.bill.BillItem

data class ItemTotalSum(
    val id: BillItem.BillItemId,
    val unitPriceInclVat: Double,
    val quantity: Double,
    val isNetto: Boolean?,
    val totalSum: Double,
    val totalSumInclDisc: Double,
    val discounts: List<BillItem.BillItemDiscount>
)
