/*
 * Passes on only messages whose payload is Data and drops every other payload kind, filtering
 * lazily as the downstream collects.
 */
package app.lorrerel

import app.websocket3.WebsocketMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DataPayloadFlow(private val upstream: Flow<WebsocketMessage>) : Flow<WebsocketMessage> {
    override suspend fun collect(collector: FlowCollector<WebsocketMessage>) {
        upstream.collect { message ->
            if (message.payload is WebsocketMessage.Payload.Data) collector.emit(message)
        }
    }
}
