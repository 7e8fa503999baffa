package app.lorrerel.handler

import mobile.waiter.SingleRequest

internal class BillPaidLog(
    private val request: SingleRequest,
) : Function1<Boolean, String> {

    /**
     * Throws ClassCastException unless the request is SetFullBillAsPaid. The Boolean result is
     * ignored.
     */
    override fun invoke(p1: Boolean): String {
        return "Bill ${(request as SingleRequest.SetFullBillAsPaid).fullBill.bill.number} set as paid."
    }
}
