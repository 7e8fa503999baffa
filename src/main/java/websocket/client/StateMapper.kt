/*
 * Exposes a ConnectionState flow as a cold SocketState flow, so each collect subscribes upstream
 * again and sends every value through StateMapperCollector.
 */
package websocket.client

import app.websocket.ConnectionState
import app.websocket.SocketState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StateMapper(
  private val upstream: Flow<ConnectionState>,
) : Flow<SocketState> {
  override suspend fun collect(collector: FlowCollector<SocketState>) {
    val stateCollector: FlowCollector<ConnectionState> = StateMapperCollector(collector)
    upstream.collect(stateCollector)
  }
}
