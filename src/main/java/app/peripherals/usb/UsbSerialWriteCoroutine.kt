/*
 * Writes a single command byte, the DeviceStatus value, to the connection on the given port and
 * returns whatever Int the connection's write reports.
 */
package app.peripherals.usb

import kotlinx.coroutines.CoroutineScope
import device.status.DeviceStatus
import serial.ScaleConnection

internal class UsbSerialWriteCoroutine(
    private val device: ScaleConnection,
    private val command: DeviceStatus,
    private val port: Int
) {
    suspend operator fun CoroutineScope.invoke(): Int {
        val data = byteArrayOf(command.value)
        return device.write(port, data)
    }
}
