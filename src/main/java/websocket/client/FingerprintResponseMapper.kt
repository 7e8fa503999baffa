package websocket.client

import app.websocket3.WebsocketMessage
import app.websocket3.Response
import kotlinx.coroutines.flow.FlowCollector

class FingerprintResponseMapper<T>(
  private val upstream: FlowCollector<String>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val withinLine = value as WebsocketMessage
    // Only the host's fingerprint answers carry one; the other messages pass by.
    val payload = withinLine.payload as? Response ?: return
    val fingerprint2 = payload.fingerprint
    if (fingerprint2 != null) {
      upstream.emit(fingerprint2)
    }
  }
}
