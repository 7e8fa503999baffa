/*
 * Lazily builds an error log event that names an unexpected print outcome and attaches no
 * throwable.
 */
package checkout

import app.bills.usecase.PrintOutcome
import logging.LogEvent

internal class UnexpectedCheckoutResultLambda(private val result: PrintOutcome): () -> LogEvent {
    override fun invoke() = LogEvent.ThrowableEvent.ErrorThrowableEvent(
        "Unexpected CheckoutResult: $result",
        null
    )
}
