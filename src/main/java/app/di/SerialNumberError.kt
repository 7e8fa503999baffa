/*
 * Builds, on each call, the error event logged when serial number lookup fails.
 */
package app.di

import logging.LogEvent

internal val SerialNumberError: () -> LogEvent =
    {
        LogEvent.ThrowableEvent.ErrorThrowableEvent(
            message = "Failed to retrieve serial number.",
            throwable = null
        )
    }
