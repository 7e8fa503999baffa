/*
 * Lists the two USB device kinds; @Keep keeps the enum names through shrinking.
 */
package sk.aldatra.kit.provider.peripherals.data.usb

import androidx.annotation.Keep

@Keep
enum class UsbDeviceType {
    MANAGER,
    WEIGHING_SCALE,
}
