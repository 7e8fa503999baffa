/*
 * Helpers for USB serial scale peripherals: matching attached devices against fixed vendor and
 * product ID tables, requesting USB permission through a broadcast, applying line settings to a
 * ScaleConnection, and exchanging bytes with it. The exchange helpers poll the port with short
 * reads and check for cancellation between attempts, so timeouts and cancellation take effect at
 * those points. sendCommand reads a one-byte status reply. writeAndRead reads a length-prefixed
 * frame. syncReadBytes and syncReadFirstByte read within a timeout and return a fallback value
 * instead of throwing. None of the exchange helpers opens the port itself.
 */
package app.peripherals.usb

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.core.content.getSystemService
import command.CommandResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import serial.ScaleConnection
import device.status.DeviceStatus

object UsbSerialDeviceUtils {
    /**
     * isSupportedDevice matches only on productId and vendorId, so name is not used for matching.
     */
    data class Device(
        val name: String,
        val productId: Int,
        val vendorId: Int,
    )

    val serialDevices: List<Device> =
        listOf(
            Device(
                name = "USB-Serial Controller",
                productId = 8963,
                vendorId = 1659,
            ),
            Device(
                name = "FT231X USB UART",
                productId = 24597,
                vendorId = 1027,
            ),
            Device(
                name = "FT232R USB UART",
                productId = 24577,
                vendorId = 1027,
            ),
            Device(
                name = "CP2102",
                productId = 60000,
                vendorId = 4292,
            ),
        )

    /**
     * The first two entries share vendor ID and name and differ only in product ID.
     */
    val scaleDevices: List<Device> =
        listOf(
            Device(
                name = "Trident USB Device 1.1",
                productId = 536,
                vendorId = 4554,
            ),
            Device(
                name = "Trident USB Device 1.1",
                productId = 546,
                vendorId = 4554,
            ),
            Device(
                name = "T6 USB-C",
                productId = 12545,
                vendorId = 10570,
            ),
        )

    /**
     * Both IDs must match the same entry; a known vendorId alone is not enough.
     */
    fun isSupportedDevice(device: UsbDevice): Boolean = (serialDevices + scaleDevices).any { it.productId == device.productId && it.vendorId == device.vendorId }

    /**
     * Does nothing if the UsbManager service is unavailable; FLAG_MUTABLE lets the system add the
     * device and grant extras to the broadcast, which is limited to this app's package.
     */
    fun UsbDevice.requestUsbPermission(context: Context) {
        val usbManager = context.getSystemService<UsbManager>()
        if (usbManager != null) {
            val permissionIntent =
                PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent("com.example.peripherals.USB_PERMISSION").apply { `package` = context.packageName },
                    PendingIntent.FLAG_MUTABLE,
                )
            usbManager.requestPermission(this, permissionIntent)
        }
    }

    fun configurePort(
        port: ScaleConnection,
        baudRate: Int,
    ) {
        // Closing first makes a second configure call reopen the port rather than reuse an already
        // open one.
        if (port.isOpen) {
            port.close()
        }
        // If open() fails, no settings are applied and nothing is reported.
        if (port.open()) {
            port.setBaudRate(baudRate)
            port.setDataBits()
            port.setStopBits()
            port.setParity()
            port.setFlowControl()
        }
    }

    suspend fun sendCommand(
        port: ScaleConnection,
        command: DeviceStatus,
    ): CommandResult {
        // Runs on the IO dispatcher because the port reads poll the device.
        return withContext(Dispatchers.IO) {
            var result: CommandResult = CommandResult.Timeout
            port.write(0, command.asAsciiBytes)
            val startTime = System.currentTimeMillis()
            val byteBuffer = ByteArray(1)
            // The deadline is checked only between reads, so the loop can run past 10000 ms by one
            // read's duration; if no byte arrives, the result stays Timeout.
            while (System.currentTimeMillis() - startTime < 10000) {
                val bytesRead = port.read(100, byteBuffer)
                if (bytesRead > 0) {
                    val status = DeviceStatus.find(byteBuffer[0])
                    result =
                        if (command.isSpecified) {
                            if (status == command) {
                                CommandResult.Success
                            } else {
                                CommandResult.Failure(status)
                            }
                        } else {
                            CommandResult.ByteResult(status)
                        }
                    break
                }
                yield()
            }
            result
        }
    }

    /**
     * The write is not covered by timeoutMs; if the frame is incomplete when time runs out,
     * withTimeout throws TimeoutCancellationException. Example: received bytes 0, 3, a, b, c, x
     * give a length of 3 and return a, b, c.
     */
    suspend fun writeAndRead(
        port: ScaleConnection,
        data: ByteArray,
        timeoutMs: Long,
    ): ByteArray {
        port.write(0, data)
        val readBuffer = ArrayList<Byte>()
        return withTimeout(timeoutMs) {
            // A chunk may deliver more than the two header bytes; the extra bytes are kept as
            // payload.
            while (readBuffer.size < 2) {
                coroutineContext.ensureActive()
                val chunkBuffer = ByteArray(1024)
                val bytesRead = port.read(300, chunkBuffer)
                for (i in 0..<bytesRead) {
                    readBuffer.add(chunkBuffer[i])
                }
            }

            // The first two bytes hold the big-endian payload length; one trailing byte follows the payload.
            val lengthValue = (readBuffer[0].toInt() and 0xFF) * 256 + (readBuffer[1].toInt() and 0xFF)

            // Waits for header, payload and trailing byte, so a length of 300 needs 303 bytes.
            while (readBuffer.size < lengthValue + 3) {
                coroutineContext.ensureActive()
                val chunkBuffer = ByteArray(1024)
                val bytesRead = port.read(300, chunkBuffer)
                for (i in 0..<bytesRead) {
                    readBuffer.add(chunkBuffer[i])
                }
            }

            val responseData = ByteArray(readBuffer.size) { readBuffer[it] }

            // The end index is exclusive, so the header, the trailing byte and any extra bytes
            // read are dropped.
            responseData.copyOfRange(2, lengthValue + 2)
        }
    }

    /**
     * Collects exactly expectedBytes, discarding surplus bytes within a chunk. On timeout or any
     * other exception, the bytes gathered so far are lost and an empty list is returned. An
     * expectedBytes of 0 returns an empty list without reading.
     */
    internal suspend fun syncReadBytes(
        port: ScaleConnection,
        expectedBytes: Int,
        timeout: Int,
    ): List<Byte> =
        try {
            withTimeout(timeout.toLong()) {
                val readBuffer = ArrayList<Byte>()
                val chunkBuffer = ByteArray(expectedBytes)
                while (readBuffer.size < expectedBytes) {
                    val bytesRead = port.read(300, chunkBuffer)
                    for (i in 0..<bytesRead) {
                        if (readBuffer.size < expectedBytes) {
                            readBuffer.add(chunkBuffer[i])
                        }
                    }
                    yield()
                }
                readBuffer
            }
        } catch (e: Exception) {
            emptyList()
        }

    suspend fun syncReadFirstByte(
        port: ScaleConnection,
        timeout: Int,
    ): CommandResult.FirstByteResult =
        try {
            // TimeoutCancellationException is caught before Exception so that an expired deadline
            // maps to Timeout and every other failure to Invalid.
            withTimeout(timeout.toLong()) {
                awaitFirstByte(port)
            }
        } catch (e: TimeoutCancellationException) {
            CommandResult.Timeout
        } catch (e: Exception) {
            CommandResult.Invalid
        }

    /**
     * Has no deadline of its own and loops until a byte arrives, so callers bound it with a
     * timeout, as syncReadFirstByte does, or cancel it.
     */
    suspend fun awaitFirstByte(port: ScaleConnection): CommandResult.FirstByteResult {
        val chunkBuffer = ByteArray(1)
        while (port.read(300, chunkBuffer) <= 0) {
            yield()
        }
        val status = DeviceStatus.find(chunkBuffer[0])
        return CommandResult.ByteResult(status)
    }
}
