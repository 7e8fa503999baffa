/*
 * Marks a payment as started through the handler's message sender, passing the order id as
 * password; the request must be a SetPaymentStarted, or the cast throws.
 */
package app.lorrerel.handler

import mobile.waiter.SingleRequest

private class HandleSingleRequestContinuation(
    private val handler: LorreRelResponder,
    private val orderId: String,
    private val request: SingleRequest
){
    suspend fun invoke(): Any =
        handler.messageSender.setPaymentStarted(
            password = orderId,
            id = (request as SingleRequest.SetPaymentStarted).billId
        )
}
