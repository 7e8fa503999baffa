/*
 * Connection status: disconnected, connecting, connected with client id, IP and port, or errored
 * with optional message and cause.
 */
package app.websocket

sealed interface ConnectionState {
    data object Disconnected : ConnectionState
    data object Connecting : ConnectionState
    data class Connected(val clientId: String, val ip: String, val port: Int) : ConnectionState
    data class Error(val message: String?, val cause: Throwable?) : ConnectionState
}
