/*
 * Forwards Connected socket states to the wrapped collector and silently drops every other state.
 */
package websocket.client

import app.websocket.SocketState
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionStateFilter(
    private val upstream: FlowCollector<SocketState>,
) : FlowCollector<SocketState> {

    override suspend fun emit(value: SocketState) {
        when (value) {
            is SocketState.Connected -> upstream.emit(value)
            else -> Unit
        }
    }
}
