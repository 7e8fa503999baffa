/*
 * Unlocks a bill through the handler's data source and returns its Either of Failure or
 * UnlockBillResult unchanged.
 */
package app.lorrerel.handler

import mobile.waiter.SingleRequest

private suspend fun handleUnlockBillContinuation(
    handler: LorreRelSingleRequestHandler,
    requestId: String,
    unlockBillData: SingleRequest,
): Either<Failure, UnlockBillResult> {
    // The `as` cast throws ClassCastException unless the request is SetPaymentCanceled's sibling
    // UnlockBill.
    return with(unlockBillData as SingleRequest.UnlockBill) {
        handler.lorreRelOrderDataSource.unlockBill(requestId = requestId, billId = billId)
    }
}
