package checkout3

import app.bills.usecase.PrintOutcome
import logging.LogEvent

/** The kiosk checkout's failed result, logged before the failure screen opens. */
internal class CheckoutFailureLog(private val result: PrintOutcome.CheckoutResultFailure) : () -> LogEvent {
    override fun invoke() = LogEvent.ThrowableEvent.ErrorThrowableEvent(
        message = "Checkout failed: ${result.failureType}.",
        throwable = null
    )
}
