/*
 * Finds the connected USB serial device of type MANAGER, logging and throwing
 * SerialDeviceNotConnectedException when none is found.
 */
package app.nativeprotocol.client

import sk.aldatra.kit.provider.nativeprotocol.common.SerialDeviceNotConnectedException
import sk.aldatra.kit.provider.peripherals.data.usb.UsbDeviceType
import serial.ScaleConnection
import io.SerialDeviceNullProvider
import io.UsbRs232ClientDependencies

/**
 * A found device is returned as is; a null lookup never returns, it logs and then throws.
 */
internal suspend inline fun UsbRs232ClientDependencies.SerialDeviceLookup(): ScaleConnection {
  return usbRs232DeviceManager.findDevice(UsbDeviceType.MANAGER) ?: run {
    logger.log(SerialDeviceNullProvider)
    throw SerialDeviceNotConnectedException
  }
}
