/*
 * Contract for a websocket host that exposes message, server-state and active-client flows,
 * handshakes clients, and disconnects them by ID.
 */
package websocket.host

import app.websocket3.Recipients
import app.websocket4.WebsocketMessageDto
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import net.elvilio.server.ServerState

internal interface WebsocketSession {

	val state: SharedFlow<WebsocketMessageDto>

	fun inbound(): StateFlow<ServerState>

	fun getWebsocketHostConfiguration(): WebsocketModuleInstaller

	fun activeSessions(): StateFlow<Set<String>>

	fun disconnect(
		clientId: String,
		reason: String,
	)

	fun handshake(
		client: Recipients.Client,
		message: WebsocketMessageDto,
	)

	/**
	 * This has a default body: implementations supply only disconnect, which this calls with a
	 * fixed reason.
	 */
	fun disconnectServerInitiated(
		clientId: String,
	) = disconnect(clientId, "Server initiated disconnect.")
}
