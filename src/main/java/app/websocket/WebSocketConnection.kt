package app.websocket

import app.websocket4.WebsocketMessageDto
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface WebSocketConnection {
    val stateFlow: StateFlow<ConnectionState>
    /**
     * The messages received, as they arrive; nothing is replayed to a late collector.
     */
    val messages: SharedFlow<WebsocketMessageDto>

    fun connect(port: Int, ip: String, clientId: String)
    suspend fun sendMessage(message: WebsocketMessageDto): Result<Unit>
    fun disconnect()
}
