/*
 * When invoked, builds a warning log event prefixing the message with "USB key: ".
 */
package app.peripherals.usb

import logging.LogEvent

class UsbKeyFailure(
    private val message: String,
) : () -> logging.LogEvent {
    override fun invoke(): logging.LogEvent = LogEvent.MessageEvent.WarningMessageEvent("USB key: $message")
}
