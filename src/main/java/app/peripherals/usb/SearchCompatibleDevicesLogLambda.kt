package app.peripherals.usb

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

/**
 * A lambda that logs a message indicating the start of searching for compatible USB serial devices.
 */
internal object SearchCompatibleDevicesLogLambda : () -> LogEvent {
    /**
     * @return A [WarningMessageEvent] with the message "searchForCompatibleUsbSerialDevices".
     */
    override fun invoke(): LogEvent = WarningMessageEvent("searchForCompatibleUsbSerialDevices")
}
