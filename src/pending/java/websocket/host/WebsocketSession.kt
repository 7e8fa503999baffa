package websocket.host

import app.websocket3.Recipients
import app.websocket4.WebsocketMessageDto
import ha.g0_2
import ha.j0_2

internal interface WebsocketSession {

	val state: j0_2
	val closed: g0_2
	val frames: WebsocketFrames
	val outbound: g0_2

	fun disconnect(
		clientId: String,
		reason: String,
	)

	fun handshake(
		client: Recipients.Client,
		message: WebsocketMessageDto.Hello,
	)

	/**
	 * Disconnects with a fixed server-side reason; implementations need only provide disconnect.
	 */
	fun disconnectServerInitiated(
		clientId: String,
	) = disconnect(clientId, "Server initiated disconnect.")
}
