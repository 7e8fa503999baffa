package services

import android.content.Context
import android.hardware.usb.UsbManager

/**
 * The system's USB service, or null on a device without USB host support.
 */
fun Context.getUsbManager(): UsbManager? = getSystemService(UsbManager::class.java)
