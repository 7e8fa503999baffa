/*
 * Holds one stored QR payment record linked to a bill payment through bill_payment_id; only
 * error_code is nullable.
 */
package app.billing2

import app.bill.BillPayment
import app.bill.BillPaymentQrInfo
import print.model.ErrorCode

data class BillPaymentQrInfoEntity(
  val id: BillPaymentQrInfo.Id,
  val bill_payment_id: BillPayment.BillPaymentId,
  val is_accepted: Boolean,
  val uid: String,
  val error_code: ErrorCode?,
  val iban: String,
  val transaction_id: String,
  val variable_symbol: String,
  val message_or_reason_not_accepted: String
) {
  class BillPaymentQrInfoAdapter
}
