/*
 * Translates each ConnectionState into the matching SocketState and emits it downstream, giving
 * exactly one output value for each input value.
 */
package websocket.client

import app.websocket.ConnectionState
import app.websocket.SocketState
import kotlinx.coroutines.flow.FlowCollector

class StateMapperCollector(
  private val downstream: FlowCollector<SocketState>,
) : FlowCollector<ConnectionState> {
  override suspend fun emit(value: ConnectionState) {
    // Connected keeps clientId, ip and port; an Error with a null message becomes
    // ConnectionFailed("Unknown connection error"); any state not listed falls back to Idle.
    val mapped: SocketState =
      when (value) {
        is ConnectionState.Connected ->
          SocketState.Connected(value.clientId, value.ip, value.port)
        is ConnectionState.Connecting ->
          SocketState.Connecting
        is ConnectionState.Disconnected ->
          SocketState.ConnectionClosed()
        is ConnectionState.Error ->
          SocketState.ConnectionFailed(value.message ?: "Unknown connection error")
        else -> SocketState.Idle
      }

    downstream.emit(mapped)
  }
}
