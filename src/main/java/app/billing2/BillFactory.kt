/*
 * Builds a BillPaymentCardInfoEntity from seventeen positional values. The two typed ids are
 * unwrapped to their raw values, and everything else passes through unchanged in the same order.
 * BillRowMapper2 calls it once for each cursor row it reads.
 */
package app.billing2

import app.bill.BillPayment.BillPaymentId

import app.bill.BillPaymentCardInfo.BillPaymentCardInfoId
import kotlinx.datetime.Instant
import print.model.TransactionType

internal object BillFactory : Function17<BillPaymentCardInfoId, BillPaymentId, Boolean, TransactionType, String, String, Boolean, Boolean, String, String, String, String, String, String?, String?, Double?, Instant, BillPaymentCardInfoEntity> {
  /**
   * The argument order must match the entity constructor exactly. Only p14 to p16 may be null;
   * every other argument is required.
   */
  override fun invoke(
    p1: BillPaymentCardInfoId,
    p2: BillPaymentId,
    p3: Boolean,
    p4: TransactionType,
    p5: String,
    p6: String,
    p7: Boolean,
    p8: Boolean,
    p9: String,
    p10: String,
    p11: String,
    p12: String,
    p13: String,
    p14: String?,
    p15: String?,
    p16: Double?,
    p17: Instant,
  ): BillPaymentCardInfoEntity = BillPaymentCardInfoEntity(
    p1.value,
    p2.value,
    p3,
    p4,
    p5,
    p6,
    p7,
    p8,
    p9,
    p10,
    p11,
    p12,
    p13,
    p14,
    p15,
    p16,
    p17,
  )
}
