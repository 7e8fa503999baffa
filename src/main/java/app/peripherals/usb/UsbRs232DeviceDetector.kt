/*
 * Works out what kind of device sits behind a USB serial connection. It first checks the
 * connection's vendor and product ids against a known list. If there is no match, it sets the port
 * to 9600 baud, sends a detection command and maps the first reply byte to a device kind. If that
 * gives no recognized kind, it repeats the same probe at 115200 baud.
 */
package app.peripherals.usb

import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import logging.LogEvent
import logging.LogEventHandler
import device.status.DeviceStatus
import command.CommandResult
import serial.ScaleConnection

class UsbRs232DeviceDetector {
    private val logger by lazy { LogEventHandler("UsbRs232DeviceDetector") }

    /**
     * The connection stays open only for the two operating-system results. A weighing scale, a
     * timeout, an invalid or unknown reply, or any exception closes it first.
     */
    suspend fun detectBySendFirstByte(
        device: ScaleConnection
    ): DeviceKind = try {
        UsbSerialDeviceUtils.sendCommand(device, DeviceStatus.DETECTION_INIT)
        // Reads the first reply on the IO dispatcher with a limit of 5_000.
        when (val result = withContext(Dispatchers.IO) {
            SyncReadFirstByteLambda(5_000, device)()
        }) {
            CommandResult.Timeout -> {
                logger { LogEvent.MessageEvent.WarningMessageEvent("FirstByteResult timeout.") }
                device.close()
                DeviceKind.UnrecognizedDevice
            }
            CommandResult.Invalid -> {
                logger { LogEvent.MessageEvent.WarningMessageEvent("FirstByteResult is invalid.") }
                device.close()
                DeviceKind.UnrecognizedDevice
            }
            is CommandResult.ByteResult -> when (result.value) {
                DeviceStatus.ANDROID_POS_READY -> DeviceKind.OperatingSystem.AndroidOs
                DeviceStatus.PIN_PAD_READY -> DeviceKind.OperatingSystem.LinuxOs
                DeviceStatus.CAS_WEIGHING_SCALE_IDLE,
                DeviceStatus.CAS_WEIGHING_SCALE_BUSY -> {
                    device.close()
                    DeviceKind.WeighingScaleDevice
                }
                else -> {
                    logger { LogEvent.MessageEvent.WarningMessageEvent("FirstByteResult is unknown.") }
                    device.close()
                    DeviceKind.UnrecognizedDevice
                }
            }
        }
    } catch (e: Exception) {
        logger { LogEvent.ThrowableEvent.WarningThrowableEvent(null, e) }
        // Cancellation is logged but rethrown rather than mapped to UnrecognizedDevice, so a
        // cancelled coroutine stays cancelled and the connection is left open.
        if (e is CancellationException) {
            throw e
        }
        device.close()
        DeviceKind.UnrecognizedDevice
    }

    suspend fun detectUsbRs232DeviceType(
        device: ScaleConnection
    ): DeviceKind {
        // Devices on the known list are reported without probing.
        UsbSerialDeviceUtils.scaleDevices.forEach {
            // Both ids must match; a vendor match alone falls through to probing.
            if (it.productId == device.device.productId && it.vendorId == device.device.vendorId) {
                logger { LogEvent.MessageEvent.WarningMessageEvent("detectUsbRs232DeviceType isVerifone.") }
                return DeviceKind.OperatingSystem.LinuxOs
            }
        }
        UsbSerialDeviceUtils.configurePort(device, 9600)
        // A kind recognized at 9600 baud returns at once, so the 115200 probe runs only after an
        // unrecognized result.
        detectBySendFirstByte(device).let {
            if (it != DeviceKind.UnrecognizedDevice) {
                return it
            }
        }
        // Retry the detection at the higher baud rate.
        UsbSerialDeviceUtils.configurePort(device, 115200)
        return detectBySendFirstByte(device)
    }
}
