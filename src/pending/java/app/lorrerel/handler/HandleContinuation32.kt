/*
 * Sets a bill's payment to canceled through the handler's data source. It passes requestId along
 * and returns the data source's Either of Failure or Boolean.
 */
package app.lorrerel.handler

import mobile.waiter.SingleRequest

private suspend fun handleSetPaymentCanceledContinuation(
    handler: LorreRelSingleRequestHandler,
    requestId: String,
    bill: SingleRequest,
): Either<Failure, Boolean> {
    // The cast requires a SetPaymentCanceled request, and any other kind throws
    // ClassCastException.
    return handler.lorreRelOrderDataSource.setPaymentCanceled(
        requestId = requestId,
        billId = (bill as SingleRequest.SetPaymentCanceled).billId,
    )
}
