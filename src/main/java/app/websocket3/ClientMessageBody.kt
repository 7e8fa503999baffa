package app.websocket3

/**
 * The payload of a request for the host's certificate fingerprint.
 */
data object ClientMessageBody : WebsocketMessage.Payload
