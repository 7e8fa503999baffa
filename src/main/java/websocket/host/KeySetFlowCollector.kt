/*
 * Forwards only the key set of each emitted map downstream and discards the values.
 */
package websocket.host

import kotlinx.coroutines.flow.FlowCollector

class KeySetFlowCollector<T : Any>(private val downstream: FlowCollector<Set<T>>) :
    FlowCollector<Map<T, *>> {
    override suspend fun emit(value: Map<T, *>) {
        downstream.emit(value.keys)
    }
}
