/*
 * Returns a lambda, not an event, that builds an error log event for a failed status query.
 */
package printing

import logging.LogEvent

@Suppress("FunctionName")
fun NetworkStatusFailure(e: Exception) = {
    LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Failed to get network printer status.")
}
