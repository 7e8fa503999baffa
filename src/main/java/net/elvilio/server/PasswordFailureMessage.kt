/*
 * Builds an error log event for a failed password lookup, with no throwable attached.
 */
package net.elvilio.server

import logging.LogEvent

internal object PasswordFailureMessage : () -> logging.LogEvent{
    override fun invoke() = LogEvent.ThrowableEvent.ErrorThrowableEvent("Failed to get password, starting server failed.", null)
}
