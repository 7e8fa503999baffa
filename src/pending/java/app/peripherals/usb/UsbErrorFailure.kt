package app.peripherals.usb

import logging.LogEvent

/**
 * Invoking it yields an error log event carrying only the exception, with no message.
 */
class UsbErrorFailure(
    private val cause: Exception,
) : () -> Any {
    override fun invoke(): Any = LogEvent.Error.Thrown(null, cause)
}
