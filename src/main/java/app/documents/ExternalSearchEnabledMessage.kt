/*
 * Builds a warning log event that reports the resolved external-search flag; a null flag would
 * print as "null" in the text.
 */
package app.documents

import logging.LogEvent

class ExternalSearchEnabledMessage(private val enabled: Boolean?) : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "External documents search is enabled: $enabled"
    )
}
