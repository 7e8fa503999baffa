/*
 * Models what the status icon can show: a primary device with its host state and secondary count,
 * a connected or disconnected secondary device, or nothing.
 */
package lorrerel.status

sealed interface DeviceStatus {
    sealed interface Device : DeviceStatus {
        data class PrimaryDevice(
            val isHostRunning: Boolean,
            val numberOfConnectedSecondaryDevices: Int,
        ) : Device

        data class SecondaryDevice(val isConnected: Boolean) : Device
    }

    data object Hidden : DeviceStatus
}
