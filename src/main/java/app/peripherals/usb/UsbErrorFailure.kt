/*
 * When invoked, wraps the held exception in an error-level throwable log event.
 */
package app.peripherals.usb

import logging.LogEvent

class UsbErrorFailure(
    private val cause: Exception,
) : () -> logging.LogEvent {
    override fun invoke(): logging.LogEvent = LogEvent.ThrowableEvent.ErrorThrowableEvent(null, cause)
}
