/*
 * Reacts to a Connected state by logging, then sending an authorization request with the state's
 * clientId. It asks for a host fingerprint only when none is stored.
 */
package websocket.client

import app.websocket.SocketState
import kotlinx.coroutines.flow.first
import logging.LogEvent

class ConnectionStateCollector(
    private val repository: WebsocketClientRepositoryImpl,
) {

    suspend operator fun invoke(value: SocketState) {
        repository.lazyCallback { LogEvent.MessageEvent.DebugMessageEvent("Connected to server. Sending authorization request.") }
        // Non-Connected states throw here, so callers must filter first, as ConnectionStateFilter
        // does.
        val connectedResponse = value as SocketState.Connected
        repository.sendAuthorizationRequest(senderId = connectedResponse.clientId)
        // Reads one value from the fingerprint flow, suspending until it emits.
        if (repository.networkSettingsSource.hostCertificateFingerprintFlow.first() == null) {
            repository.lazyCallback { LogEvent.MessageEvent.DebugMessageEvent("Sending get fingerprint request.") }
            repository.sendGetFingerprintRequest(senderId = connectedResponse.clientId)
        }
    }
}
