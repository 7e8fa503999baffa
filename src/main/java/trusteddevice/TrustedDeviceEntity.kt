/*
 * Pairs a device id with its status; Marker is an empty nested class.
 */
package trusteddevice

import device.DeviceStatus

data class TrustedDeviceEntity(
    val deviceId: String,
    val status: DeviceStatus,
) {
    class Marker
}
