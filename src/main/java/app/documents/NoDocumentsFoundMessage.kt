/*
 * Builds the warning logged when an external search succeeds but returns an empty list.
 */
package app.documents

import logging.LogEvent

object NoDocumentsFoundMessage : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "No external documents found"
    )
}
