/*
 * Builds the error log event emitted when the device config reports no value for the
 * external-search flag.
 */
package app.documents

import logging.LogEvent

object ExternalSearchCheckFailedMessage : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.ErrorMessageEvent(
        message = "Failed to check if external documents search is enabled."
    )
}
