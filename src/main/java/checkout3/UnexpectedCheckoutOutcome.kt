/*
 * Builds, on each call, an error log event with no throwable whose message embeds the failed
 * checkout result's string form.
 */
package checkout3

import app.bills.usecase.PrintOutcome
import logging.LogEvent

private class UnexpectedCheckoutOutcome(private val result: PrintOutcome.CheckoutResultFailure) : () -> LogEvent {
    // Unexpected checkout result: $result
    override fun invoke() = LogEvent.ThrowableEvent.ErrorThrowableEvent(
            message = "Unexpected checkout result: $result.",
            throwable = null
    )
}
