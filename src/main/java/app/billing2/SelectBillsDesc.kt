/*
 * Carries one selected bill row. Number, fiscal number, processing time, totals, rounding and
 * reference may be null. id, type, user_id and the cancellation flag are always present.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillType
import kotlinx.datetime.Instant

public data class SelectBillsDesc(
    public val id: Bill.BillId,
    public val number: String?,
    public val fiscal_document_number: String?,
    public val type: BillType,
    public val processed_at_utc: Instant?,
    public val user_id: Long,
    public val processed_total_sum_incl_disc: Double?,
    public val rounding: Double?,
    public val is_forbidden_cancellation: Boolean,
    public val reference: String?
)
