/*
 * Websocket client contract: connect by IP and port, send strings with a Result, observe state and
 * messages.
 */
package app.websocket

import app.websocket3.WebsocketMessage
import kotlinx.coroutines.flow.Flow

interface WebSocketManager {
    val state: Flow<SocketState>
    val messageFlow: Flow<WebsocketMessage>

    suspend fun connect(ip: String, port: Int)
    suspend fun sendMessage(message: String): Result<Unit>
    fun disconnect()
}
