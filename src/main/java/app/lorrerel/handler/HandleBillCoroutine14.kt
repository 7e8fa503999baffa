/*
 * Deletes the bill from a DeleteBill request through the responder's message sender, passing the
 * id as password and returning the success flag.
 */
package app.lorrerel.handler

import mobile.waiter.SingleRequest

internal class HandleBillCoroutine14(
    private val responder: LorreRelResponder,
    private val id: String,
    private val request: SingleRequest,
) : suspend () -> Boolean {

    override suspend fun invoke(): Boolean {
        return responder.messageSender.deleteBill(password = id, billId = (request as SingleRequest.DeleteBill).billId)
    }
}
