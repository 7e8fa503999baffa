/*
 * Each call builds an error log event that names the request id and the configured timeout.
 */
package app.lorrerel

import logging.LogEvent
import mobile.waiter.LorreRelSingleRequest

internal class TimeoutLogMessage(
    private val request: LorreRelSingleRequest
) : () -> LogEvent.MessageEvent.ErrorMessageEvent by {
    LogEvent.MessageEvent.ErrorMessageEvent("Timeout or no matching response received for request ID ${request.id} after ${RequestTimeouts.TIMEOUT}")
}
