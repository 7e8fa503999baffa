package app.billing2

import app.bill.Bill
import app.bill.BillType
import kotlinx.datetime.Instant

object EntityFactory : (
    Bill.BillId,
    BillType,
    Instant?,
    Long,
    Double?,
) -> SelectDepositsAndWithdrawalsDesc {
  /**
   * Passes the bill id into id. The processed time and total may be null, but the user id is
   * required.
   */
  override operator fun invoke(
    billId: Bill.BillId,
    billType: BillType,
    processedAtUtc: Instant?,
    userId: Long,
    processedTotalSumInclDisc: Double?,
  ): SelectDepositsAndWithdrawalsDesc = SelectDepositsAndWithdrawalsDesc(
    id = billId,
    type = billType,
    processed_at_utc = processedAtUtc,
    user_id = userId,
    processed_total_sum_incl_disc = processedTotalSumInclDisc,
  )
}
