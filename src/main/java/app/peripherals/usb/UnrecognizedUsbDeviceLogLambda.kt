package app.peripherals.usb

import android.hardware.usb.UsbDevice
import logging.LogEvent

/**
 * Invoking it yields a warning log event that names a connected USB device that is not supported.
 */
class UnrecognizedUsbDeviceLogLambda(
    private val device: UsbDevice,
) : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("Unrecognized USB device: $device")
}
