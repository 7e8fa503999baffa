/*
 * Builds the error logged when no serial number result is available, which ends the
 * external-search check with false.
 */
package app.documents

import logging.LogEvent

object SerialNumberMissingMessage : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.ErrorMessageEvent(
        message = "Failed to check if external documents search is enabled: serial number is null."
    )
}
