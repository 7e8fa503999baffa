/*
 * Converts a websocket DTO into a WebsocketMessage that keeps the sender ID and maps each payload
 * variant to its message-side counterpart.
 */
package app.websocket2

import app.websocket3.ClientMessageBody
import app.websocket3.Response
import app.websocket3.WebsocketMessage
import app.websocket4.WebsocketMessageDto
import app.websocket4.WebsocketPayload

fun WebsocketMessageDto.toResult(): WebsocketMessage {

    // This when has no else branch, so a new WebsocketPayload variant stops compilation until it
    // is mapped here.
    val type = when (payload) {
        is WebsocketPayload.AuthRequest -> WebsocketMessage.Payload.AuthRequest
        is WebsocketPayload.Data -> WebsocketMessage.Payload.Data(payload.data)

        is WebsocketPayload.GetFingerprintRequest -> ClientMessageBody

        is WebsocketPayload.GetFingerprintResponse -> Response(payload.data)
    }

    return WebsocketMessage(
        senderId = this.senderId,
        payload = type
    )
}
