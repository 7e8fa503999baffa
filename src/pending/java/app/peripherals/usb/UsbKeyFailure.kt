package app.peripherals.usb

import logging.LogEvent

/**
 * Invoking it yields a warning log event whose text is prefixed with "USB key:".
 */
class UsbKeyFailure(
    private val message: String,
) : () -> Any {
    override fun invoke(): Any = LogEvent.Warning.Text("USB key: $message")
}
