/*
 * Holds one row of bill item id, creation instant and VAT group index, and compares and hashes by
 * all three fields.
 */
package app.billing2

import app.bill.BillItem
import kotlinx.datetime.Instant

class SelectBillItemsFor29Migration(
    val billItemId: BillItem.BillItemId,
    val createdAtUtc: Instant,
    val vatGroupIndex: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectBillItemsFor29Migration) return false
        return billItemId == other.billItemId
                && createdAtUtc == other.createdAtUtc
                && vatGroupIndex == other.vatGroupIndex
    }

    /**
     * Combines the fields as (id*31 + created)*31 + index; for example, hashes 1 and 2 with index
     * 3 give (31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int =
        (billItemId.hashCode() * 31 + createdAtUtc.hashCode()) * 31 + vatGroupIndex

    /**
     * Uses column-style labels such as created_at_utc rather than the property names.
     */
    override fun toString(): String =
        "SelectBillItemsFor29Migration(id=$billItemId, " +
                "created_at_utc=$createdAtUtc, vat_group_index=$vatGroupIndex)"
}
