/*
 * Formats a delete-bill log line; the cast throws ClassCastException unless the request is
 * DeleteBill.
 */
package app.lorrerel.handler

import mobile.waiter.SingleRequest

internal class DeleteBillLog(
    private val request: SingleRequest,
) : Function1<Boolean, String> {

    override fun invoke(isSuccess: Boolean): String {
        return "Delete bill with id ${(request as SingleRequest.DeleteBill).billId} - result $isSuccess."
    }
}
