/*
 * A stand-in for the USB-serial driver library (PL2303, FTDI and CP2102 chips behind a
 * UsbDeviceConnection) that the app's USB code (app.peripherals.usb) talks to; no registry serves it.
 * No such device is present here, so it opens nothing real: open() fails, a read gets no bytes (it
 * waits out its timeout, as a read on a silent line does) and a write sends none. It holds only the
 * members that the app calls. It is not the driver.
 */
package serial

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection

class ScaleConnection private constructor(val device: UsbDevice, private val connection: UsbDeviceConnection) {

    /** True between a successful open() and close(); never here, as no driver opens a port. */
    var isOpen: Boolean = false
        private set

    private var baudRate: Int? = null

    /** A port counts as configured once it is open and has a baud rate. */
    fun isConfigured(): Boolean = isOpen && baudRate != null

    /** Opens the port; fails here, as no chip answers. */
    fun open(): Boolean = false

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

    /** Writes [data]; returns the count written, or -1 as the port is not open. */
    fun write(timeout: Int, data: ByteArray): Int = -1

    /** Reads into [buffer] for up to [timeout] ms; returns the count read, or -1 as nothing arrives. */
    fun read(timeout: Int, buffer: ByteArray): Int {
        Thread.sleep(timeout.toLong())
        return -1
    }

    /** Closes the port and the device connection that it was made with. */
    fun close() {
        isOpen = false
        baudRate = null
        connection.close()
    }

    companion object {
        /** A connection for a USB-serial chip, or null when the device is none. */
        fun create(usbDevice: UsbDevice, connection: UsbDeviceConnection): ScaleConnection? =
            ScaleConnection(usbDevice, connection)
    }
}
