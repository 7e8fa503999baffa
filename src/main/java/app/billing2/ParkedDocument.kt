/*
 * Holds one parked bill reference with an optional table and parking time, and compares by value
 * across all four properties.
 */
package app.billing2

import app.bill.Bill
import kotlinx.datetime.Instant

class ParkedDocument(
    val id: String,
    val billId: Bill.BillId,
    val tableId: Long?,
    val lastParkedAtUtc: Instant?
) {
    /**
     * Two instances are equal only when id, billId, tableId and lastParkedAtUtc all match, with
     * two nulls counting as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParkedDocument) return false
        if (id != other.id) return false
        if (billId != other.billId) return false
        if (tableId != other.tableId) return false
        if (lastParkedAtUtc != other.lastParkedAtUtc) return false
        return true
    }

    /**
     * Folds the same four fields with multiplier 31 and uses 0 for null, so equal objects hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + billId.hashCode()
        result = 31 * result + (tableId?.hashCode() ?: 0)
        result = 31 * result + (lastParkedAtUtc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ParkedDocumentEntity(id=$id, bill_id=$billId, table_id=$tableId, last_parked_at_utc=$lastParkedAtUtc)"

    class Meta
}
