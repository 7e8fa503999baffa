/*
 * Forwards to its delegate only websocket messages carrying a Data payload; all other payloads are
 * dropped.
 */
package app.lorrerel.handler

import app.websocket3.WebsocketMessage
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlowCollector<T>(
    private val delegate: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values that are not a WebsocketMessage throw ClassCastException.
        val message = value as WebsocketMessage
        if (message.payload is WebsocketMessage.Payload.Data) {
            delegate.emit(value)
        }
    }
}
