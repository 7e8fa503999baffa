/*
 * Builds a log lambda that ignores its Boolean and needs a SetPaymentCanceled request.
 */
package app.lorrerel.handler

import mobile.waiter.SingleRequest

internal fun PaymentCanceledLogMessage(
    bill: SingleRequest
): (Boolean) -> String = {
    "Set payment canceled for bill id ${(bill as SingleRequest.SetPaymentCanceled).billId}"
}
