package app.websocket

import app.websocket3.WebsocketMessage
import app.websocket4.WebsocketMessageDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface WebSocketConnection {
    val stateFlow: StateFlow<ConnectionState>
    /**
     * Keeps only the latest message, so slow readers can miss earlier ones.
     */
    val messages: MutableStateFlow<WebsocketMessage?>

    fun connect(port: Int, ip: String, clientId: String)
    suspend fun sendMessage(message: WebsocketMessageDto)
    fun disconnect()
}
