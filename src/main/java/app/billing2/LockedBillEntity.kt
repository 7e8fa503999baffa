/*
 * Holds one locked bill: the bill id, an optional locking device id, and a payment status.
 */
package app.billing2

import app.bill.Bill.BillId

import print.model.PaymentState

data class LockedBillEntity(
    val bill_id: BillId,
    val device_id: String?,
    val status: PaymentState,
) {
    class Adapter
}
