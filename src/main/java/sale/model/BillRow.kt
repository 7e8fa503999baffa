package sale.model

import app.bill.BillItem

/** A row of the bill list on the sale screen. */
sealed interface BillRow {
    // A child row (a part of a composite item) names its parent in parentBillItemId.
    data class Item(
        val billItemId: BillItem.BillItemId,
        val parentBillItemId: BillItem.BillItemId? = null,
        val isSelected: Boolean = false,
    ) : BillRow
}
