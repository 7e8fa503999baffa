/*
 * A stand-in for the USB-serial driver library (PL2303, FTDI and CP2102 chips behind a
 * UsbDeviceConnection) that the app's USB code (app.peripherals.usb) talks to; no registry serves it.
 * No chip is present here: what answers behind a USB device is the peer that a run or test attaches to
 * the device's name in [ScaleConnection.peers]. A peer gets each write and gives the bytes that the
 * device sends back; [ScaleConnection.posManager] and [ScaleConnection.pinPad] answer the detection
 * probe the way those devices do. With no peer, open() fails, a read gets no bytes (it waits out its timeout, as a
 * read on a silent line does) and a write sends none. It holds only the members that the app calls.
 * It is not the driver.
 */
package serial

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class ScaleConnection private constructor(val device: UsbDevice, private val connection: UsbDeviceConnection) {

    /** True between a successful open() and close(). */
    var isOpen: Boolean = false
        private set

    private var baudRate: Int? = null

    private val incoming = LinkedBlockingQueue<Byte>()

    private val peer: ((ByteArray) -> ByteArray)? get() = peers[device.deviceName]

    /** A port counts as configured once it is open and has a baud rate. */
    fun isConfigured(): Boolean = isOpen && baudRate != null

    /** Opens the port; it opens when a device answers behind it. */
    fun open(): Boolean {
        isOpen = peer != null
        return isOpen
    }

    fun setBaudRate(baudRate: Int) {
        if (isOpen) this.baudRate = baudRate
    }

    /** 8 data bits. */
    fun setDataBits() = Unit

    /** 1 stop bit. */
    fun setStopBits() = Unit

    /** No parity. */
    fun setParity() = Unit

    /** No flow control. */
    fun setFlowControl() = Unit

    /** Writes [data] to the device; returns the count written, or -1 when the port is not open. */
    fun write(timeout: Int, data: ByteArray): Int {
        val answer = peer?.takeIf { isOpen } ?: return -1
        answer(data).forEach { incoming.put(it) }
        return data.size
    }

    /** Reads into [buffer] for up to [timeout] ms; returns the count read, or -1 when nothing arrives. */
    fun read(timeout: Int, buffer: ByteArray): Int {
        val first = incoming.poll(timeout.toLong(), TimeUnit.MILLISECONDS) ?: return -1
        buffer[0] = first
        var count = 1
        while (count < buffer.size) {
            buffer[count] = incoming.poll() ?: break
            count++
        }
        return count
    }

    /** Closes the port and the device connection that it was made with. */
    fun close() {
        isOpen = false
        baudRate = null
        incoming.clear()
        connection.close()
    }

    companion object {
        /** The devices that answer, by their USB device name. */
        val peers: MutableMap<String, (ByteArray) -> ByteArray> = ConcurrentHashMap()

        private const val DETECTION_INIT: Byte = 5

        /** An Android POS manager: it confirms the detection probe, then reports itself ready (0xFF). */
        fun posManager(): (ByteArray) -> ByteArray = { if (it.contentEquals(byteArrayOf(DETECTION_INIT))) byteArrayOf(DETECTION_INIT, -1) else ByteArray(0) }

        /** A PIN pad: it confirms the detection probe, then reports itself ready (0xFE). */
        fun pinPad(): (ByteArray) -> ByteArray = { if (it.contentEquals(byteArrayOf(DETECTION_INIT))) byteArrayOf(DETECTION_INIT, -2) else ByteArray(0) }

        /** A connection for a USB-serial chip, or null when the device is none. */
        fun create(usbDevice: UsbDevice, connection: UsbDeviceConnection): ScaleConnection? =
            ScaleConnection(usbDevice, connection)
    }
}
