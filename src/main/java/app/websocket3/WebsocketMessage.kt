/*
 * Pairs a sender id with a payload; Payload is an open interface, so beyond AuthRequest and Data,
 * types such as Response implement it.
 */
package app.websocket3

data class WebsocketMessage(
    val senderId: String,
    val payload: Payload
) {
    interface Payload {
        data object AuthRequest : Payload
        data class Data(val data: String) : Payload
    }
}
