/*
 * Builds the error log event for a failed external search, embedding the failure's type in the
 * message.
 */
package app.documents

import app.status.LoadState
import logging.LogEvent

class SearchFailedMessage(private val failure: LoadState.Failure<*>) : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.ErrorMessageEvent(
        message = "Failed to search external documents: ${failure.type}"
    )
}
