/*
 * Formats the log text reporting whether a full bill was parked.
 */
package app.lorrerel.handler

import mobile.waiter.SingleRequest

internal class BillParkedMessageLambda(
    private val bill: SingleRequest,
) : (Boolean) -> String {
    override fun invoke(success: Boolean): String {
        // Throws ClassCastException unless the request is ParkFullBill.
        return "Bill ${(bill as SingleRequest.ParkFullBill).fullBill.bill.id} parked: $success"
    }
}
