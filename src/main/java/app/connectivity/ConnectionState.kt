package app.connectivity

/**
 * The device's network connection as the connectivity repository publishes it: [Unavailable]
 * until the system has reported, then [Disconnected] or [Available] with the addresses of the
 * active link.
 */
sealed interface ConnectionState {
    data object Unavailable : ConnectionState

    data object Disconnected : ConnectionState

    data class Available(
        val networkType: NetworkInterfaceType,
        val ipAddress: String?,
        val macAddress: String?,
        val gatewayIpAddress: String?,
        val subnetMask: String?,
    ) : ConnectionState
}
