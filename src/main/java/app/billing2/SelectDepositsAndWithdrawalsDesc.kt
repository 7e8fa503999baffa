/*
 * Carries one selected row of bill id, type and user, plus a processing time and total sum that
 * may be null.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillType
import kotlinx.datetime.Instant

public data class SelectDepositsAndWithdrawalsDesc(
    public val id: Bill.BillId,
    public val type: BillType,
    public val processed_at_utc: Instant?,
    public val user_id: Long,
    public val processed_total_sum_incl_disc: Double?
)
