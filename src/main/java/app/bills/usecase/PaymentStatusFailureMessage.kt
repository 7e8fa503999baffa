/*
 * Singleton that supplies a warning throwable event for a failed payment application status
 * lookup; the event carries no throwable.
 */
package app.bills.usecase

import logging.LogEvent

object PaymentStatusFailureMessage : () -> LogEvent.ThrowableEvent {

    override fun invoke(): LogEvent.ThrowableEvent =
        LogEvent.ThrowableEvent.WarningThrowableEvent(
            throwable = null,
            message = "Failed to get payment application status"
        )
}
