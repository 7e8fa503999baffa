/*
 * Passes on only values whose WebsocketMessage payload is a Response and drops the rest; a value
 * that isn't a WebsocketMessage throws on the cast.
 */
package websocket.client

import app.websocket3.WebsocketMessage
import app.websocket3.Response
import kotlinx.coroutines.flow.FlowCollector

class ResponseFilter<T>(
  private val upstream: FlowCollector<T>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val withinLine = value as WebsocketMessage
    if (withinLine.payload is Response) {
      upstream.emit(value)
    }
  }
}
