/*
 * Reads one weight from a CAS scale over a USB RS-232 connection, mapping each failed check to its
 * own WeightResult case. The frame checks run in a fixed order: length, framing markers, XOR
 * checksum, fault flag, then stability flag. The first check that fails decides the result.
 */
package weighing

import command.CommandResult
import serial.ScaleConnection
import sk.aldatra.kit.provider.peripherals.data.usb.UsbDeviceType
import device.status.DeviceStatus
import app.peripherals.usb.UsbRs232DeviceManager
import app.peripherals.usb.UsbSerialDeviceUtils.sendCommand
import app.peripherals.usb.UsbSerialDeviceUtils.syncReadBytes
import app.peripherals.usb.UsbSerialDeviceUtils.syncReadFirstByte

/**
 * Checks that the scale is idle, then requests one 15-byte weight frame; once a device is found,
 * connection.close() is called on every path.
 */
class ReadCasWeighingScaleUseCase(private val usbRs232DeviceManager: UsbRs232DeviceManager) {

    sealed interface WeightResult {
        data object NoDevice : WeightResult
        data object NotReady : WeightResult
        data object InvalidLength : WeightResult
        data object ScaleFault : WeightResult
        data object UnstableWeight : WeightResult
        data object InvalidFrame : WeightResult
        /**
         * Holds null when the frame passes every check but its seven weight characters do not
         * parse as a number.
         */
        data class Success(val weight: Double? = null) : WeightResult
    }

    suspend operator fun invoke(): WeightResult {
        // With no connection there is nothing to close, so NoDevice returns before the try.
        val connection =
            usbRs232DeviceManager.getDevice(UsbDeviceType.WEIGHING_SCALE) ?: return WeightResult.NoDevice
        // The finally runs after either return or a thrown read, so the connection is closed on
        // the not-ready path and after every frame check.
        try {
            if (!isReady(connection)) {
                return WeightResult.NotReady
            }
            return getWeightDataResult(connection)
        } finally {
            connection.close()
        }
    }

    private suspend fun getWeightDataResult(connection: ScaleConnection): WeightResult {
        sendCommand(connection, DeviceStatus.CAS_WEIGHING_SCALE_MEASURE)
        val data = syncReadBytes(connection, 15, 5000)
        // Any size other than 15, larger or smaller, returns here, so the fixed indexes below
        // never go out of range.
        if (data.size != 15) {
            return WeightResult.InvalidLength
        }
        // Bytes 0 and 1 must be 0x01 and 0x02, and bytes 13 and 14 must be 0x03 and 0x04; the
        // checksum sits between them at index 12.
        if (data[0] != 0x01.toByte() || data[1] != 0x02.toByte() || data[13] != 0x03.toByte() || data[14] != 0x04.toByte()) {
            return WeightResult.InvalidFrame
        }
        // byte 12 carries the XOR checksum of bytes 2..11
        val lrc = (2..11).map { data[it] }.reduce { acc, byte ->
            (acc.toInt() xor byte.toInt()).toByte()
        }
        // The fold starts from byte 2 and XORs in bytes 3 through 11. For example, bytes 0x53 and
        // 0x20 followed by eight zeros give 0x73. A mismatch is reported like a bad marker.
        if (data[12] != lrc) {
            return WeightResult.InvalidFrame
        }
        // Byte 3 is tested for the fault flag before byte 2 is tested for stability, so a fault
        // frame reports ScaleFault even when it is also unstable.
        if (data[3] == 'F'.code.toByte()) {
            return WeightResult.ScaleFault
        }
        if (data[2] != 'S'.code.toByte()) {
            return WeightResult.UnstableWeight
        }
        val weight = try {
            // Bytes 3 through 9 become seven characters; for example, '+','0','1','.','2','5','0'
            // parse to 1.25. Bytes 10 and 11 are not read.
            String.format("%c%c%c%c%c%c%c", data[3], data[4], data[5], data[6], data[7], data[8], data[9]).toDouble()
        } catch (e: NumberFormatException) {
            // processed weight is null
            null
        }
        return WeightResult.Success(weight)
    }

    /**
     * Returns true only if the first byte after DETECTION_INIT equals the idle status; Timeout and
     * Invalid both count as not ready.
     */
    private suspend fun isReady(connection: ScaleConnection): Boolean {
        sendCommand(connection, DeviceStatus.DETECTION_INIT)
        val result = syncReadFirstByte(connection, 5000)
        return when (result) {
            CommandResult.Timeout, CommandResult.Invalid -> false
            is CommandResult.ByteResult -> result.value == DeviceStatus.CAS_WEIGHING_SCALE_IDLE
        }
    }
}
