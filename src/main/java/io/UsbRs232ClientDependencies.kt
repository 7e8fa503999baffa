/*
 * Bundles the dispatcher, the USB RS-232 device manager, a logger and a session lock for a USB
 * serial protocol client.
 */
package io

import app.peripherals.usb.UsbRs232DeviceManager
import app.semaphore.newSessionLock
import kotlinx.coroutines.CoroutineDispatcher
import logging.LogEventHandler

class UsbRs232ClientDependencies(
    val ioDispatcher: CoroutineDispatcher,
    val usbRs232DeviceManager: UsbRs232DeviceManager
) {
    val logger = LogEventHandler("UsbRs232NativeProtocolClient")
    /**
     * Each instance makes its own lock, so only clients given the same instance serialize on it.
     */
    val mutex = newSessionLock()
}
