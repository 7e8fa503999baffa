/*
 * Adapts twelve positional values into a SelectBillPayments, so it fits wherever a Function12 of
 * these types is expected; both id wrappers are unwrapped to their value and every other argument
 * passes through in the same order.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillPayment

object BillItemBuilder : Function12<BillPayment.BillPaymentId, Bill.BillId, Long, Double, Int, String, Long, String?, Boolean, Boolean, Boolean, Int?, SelectBillPayments> {
    override operator fun invoke(
        id_: BillPayment.BillPaymentId,
        billId: Bill.BillId,
        peerId: Long,
        amount: Double,
        flags: Int,
        uuid: String,
        timestamp: Long,
        currency: String?,
        metadata: Boolean,
        isInternal: Boolean,
        isRefund: Boolean,
        paymentType: Int?
    ): SelectBillPayments = SelectBillPayments(
        id_.value,
        billId.value,
        peerId,
        amount,
        flags,
        uuid,
        timestamp,
        currency,
        metadata,
        isInternal,
        isRefund,
        paymentType
    )
}
