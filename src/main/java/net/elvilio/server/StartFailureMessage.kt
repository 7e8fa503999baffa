/*
 * Wraps an exception's message in an error log event, leaving the throwable itself unattached.
 */
package net.elvilio.server

import logging.LogEvent

internal class StartFailureMessage(
    private val error: Exception
) : () -> logging.LogEvent {
    override fun invoke() = LogEvent.ThrowableEvent.ErrorThrowableEvent("Failed to start server: ${error.message}", null)
}
