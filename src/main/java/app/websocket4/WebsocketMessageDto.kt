/*
 * Serializable envelope that pairs a sender identifier with exactly one WebsocketPayload variant.
 */
package app.websocket4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("WebsocketMessageDto")
data class WebsocketMessageDto(
    val senderId: String,
    val payload: WebsocketPayload,
) {
    companion object
}
