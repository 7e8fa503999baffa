/*
 * Builds a log lambda that ignores its Boolean and needs a SetPaymentStarted request.
 */
package app.lorrerel.handler

import mobile.waiter.SingleRequest

internal fun PaymentStartedLogMessage(
    bill: SingleRequest
): (Boolean) -> String = {
    "Set payment started for bill id ${(bill as SingleRequest.SetPaymentStarted).billId}"
}
