/*
 * Models one stored card-payment record and supplies adapters that turn its two id columns into
 * typed ids and back. Each adapter wraps the column text on decode and reads value on encode, so a
 * round trip gives back an equal id. The entity itself keeps bill_payment_id as a plain String.
 */
package app.billing2

import app.bill.BillPayment
import app.bill.BillPaymentCardInfo
import app.cash.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant
import print.model.TransactionType

/** One row of billPaymentCardInfoEntity: the card terminal's record of one card payment. */
data class BillPaymentCardInfoEntity(
    val id: String,
    val bill_payment_id: String,
    val is_accepted: Boolean,
    val type: TransactionType,
    val aid: String,
    val tid: String,
    val is_signature: Boolean,
    val is_pin: Boolean,
    val card_type: String,
    val auth_code: String,
    val message: String,
    val card_hash: String,
    val sequence_number: String,
    val vs: String?,
    val pan: String?,
    val tip_amount: Double?,
    val date_time_utc: Instant,
) {
    /** Both ids are stored as their text. */
    class Adapters(
        val cardInfoIdAdapter: ColumnAdapter<BillPaymentCardInfo.BillPaymentCardInfoId, String> =
            object : ColumnAdapter<BillPaymentCardInfo.BillPaymentCardInfoId, String> {
                /**
                 * Wraps whatever text the column holds, with no check on its content.
                 */
                override fun decode(databaseValue: String) = BillPaymentCardInfo.BillPaymentCardInfoId(databaseValue)
                override fun encode(value: BillPaymentCardInfo.BillPaymentCardInfoId) = value.value
            },
        val billPaymentIdAdapter: ColumnAdapter<BillPayment.BillPaymentId, String> =
            object : ColumnAdapter<BillPayment.BillPaymentId, String> {
                // Same scheme as the card-info id: text in, wrapper out, and value back out on
                // encode.
                override fun decode(databaseValue: String) = BillPayment.BillPaymentId(databaseValue)
                override fun encode(value: BillPayment.BillPaymentId) = value.value
            },
    )
}
