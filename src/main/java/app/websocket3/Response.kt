/*
 * A payload variant holding just a fingerprint string, so it fits any WebsocketMessage payload
 * slot.
 */
package app.websocket3

data class Response(
    val fingerprint: String
) : WebsocketMessage.Payload
