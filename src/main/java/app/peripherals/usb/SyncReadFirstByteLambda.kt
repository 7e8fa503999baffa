package app.peripherals.usb

import command.CommandResult
import serial.ScaleConnection

/**
 * Reads the first reply byte from [port], waiting at most [timeout] ms.
 */
internal class SyncReadFirstByteLambda(private val timeout: Int, private val port: ScaleConnection) {
    suspend operator fun invoke(): CommandResult.FirstByteResult = UsbSerialDeviceUtils.syncReadFirstByte(port, timeout)
}
