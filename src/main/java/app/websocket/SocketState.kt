/*
 * Socket lifecycle states; a closed state defaults its reason to a disconnect by the source, while
 * a failure must give one.
 */
package app.websocket

sealed interface SocketState {
    data object Idle : SocketState
    data object Connecting : SocketState
    data class Connected(val clientId: String, val ip: String, val port: Int) : SocketState
    data class ConnectionClosed(val reason: String = "Disconnected by source") : SocketState
    data class ConnectionFailed(val reason: String) : SocketState
}
