/*
 * Builds, on each call, an error log event with no throwable, embedding any checkout outcome's
 * string form in its message.
 */
package checkout3

import app.bills.usecase.PrintOutcome
import logging.LogEvent

internal class UnexpectedCheckoutStatus(private val result: PrintOutcome) : () -> LogEvent {
    // Unexpected checkout result: $result
    override fun invoke() = LogEvent.ThrowableEvent.ErrorThrowableEvent(
            message = "Unexpected checkout result: $result.",
            throwable = null
    )
}
