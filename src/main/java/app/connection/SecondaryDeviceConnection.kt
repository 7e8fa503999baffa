/*
 * Carries a connection id together with its pending, allowed or denied status.
 */
package app.connection

data class SecondaryDeviceConnection(
    val id: String,
    val status: ConnectionStatus
) {
    enum class ConnectionStatus {
        PENDING, ALLOWED, DENIED
    }

}
