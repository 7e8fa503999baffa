/*
 * Builds, on each call, an error log event saying the serial number was not found.
 */
package closure.usecase

import logging.LogEvent

data object SerialNumberNotFound : () -> LogEvent.MessageEvent.ErrorMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.ErrorMessageEvent = LogEvent.MessageEvent.ErrorMessageEvent(
        message = "Serial number not found."
    )
}
