/*
 * A Flow whose collect behaviour is chosen by kind. Connected socket states, a single held value
 * or key sets of emitted maps are sent to the collector.
 */
package websocket.client

import app.websocket.SocketState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import websocket.host.KeySetFlowCollector

internal class ConnectionFlowSource(
    private val kind: Int,
    private val source: Any?,
) : Flow<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // source must have the type its kind expects; a mismatch fails only when collected.
        when (kind) {
            // Only connected states are passed on.
            0 -> (source as Flow<SocketState>).collect(ConnectionStateFilter(collector))
            // Emits the held value once.
            1 -> collector.emit(source)
            else -> (source as Flow<Map<Any, *>>).collect(KeySetFlowCollector(collector as FlowCollector<Set<Any>>))
        }
    }
}
