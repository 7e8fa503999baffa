/*
 * Holds a bill's id, optional table, creation instant in UTC and discounted total, with
 * value-based equality and hashing over all four fields.
 */
package app.bill

import kotlinx.datetime.Instant
import tables2.Table

class BillBasicInfo(
    val id: Bill.BillId,
    val tableId: Table.Id?,
    val createdAtUtc: Instant,
    val totalSumIncDisc: Double
) {
    override fun toString(): String {
        return "BillBasicInfo(id=$id, tableId=$tableId, createdAtUtc=$createdAtUtc, totalSumIncDisc=$totalSumIncDisc)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillBasicInfo) return false

        if (id != other.id) return false
        if (tableId != other.tableId) return false
        if (createdAtUtc != other.createdAtUtc) return false
        // Compares through compareTo rather than ==, so two NaN totals count as equal while 0.0
        // and -0.0 do not, matching Double.hashCode below.
        if (totalSumIncDisc.compareTo(other.totalSumIncDisc) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (tableId?.hashCode() ?: 0)
        result = 31 * result + createdAtUtc.hashCode()
        result = 31 * result + totalSumIncDisc.hashCode()
        return result
    }
}
