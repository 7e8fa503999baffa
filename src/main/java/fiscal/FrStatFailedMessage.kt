/*
 * Builds the warning event for a failed FRSTAT request, embedding the possibly null failure and no
 * throwable.
 */
package fiscal

import app.status.PaymentError
import logging.LogEvent
import logging.LogEvent.ThrowableEvent.WarningThrowableEvent

class FrStatFailedMessage(private val failure: PaymentError?) : () -> LogEvent {
    override fun invoke() = WarningThrowableEvent("Failed to check FRSTAT: $failure", null)
}
