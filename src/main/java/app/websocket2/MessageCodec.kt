package app.websocket2

import app.websocket4.WebsocketMessageDto
import kotlinx.serialization.json.Json

/**
 * The JSON text form of a WebSocket message. Neither direction throws: a message that can't be
 * encoded, or a text that isn't a message, gives null.
 */
class MessageCodec {

    fun encode(message: WebsocketMessageDto): String? =
        runCatching { Json.encodeToString(WebsocketMessageDto.serializer(), message) }.getOrNull()

    fun decode(text: String): WebsocketMessageDto? =
        runCatching { Json.decodeFromString(WebsocketMessageDto.serializer(), text) }.getOrNull()
}
