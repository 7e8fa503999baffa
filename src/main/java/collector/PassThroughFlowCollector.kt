package collector

import kotlinx.coroutines.flow.FlowCollector

/** Hands each value on unchanged to the downstream collector (the flow's other mode, no mapping). */
class PassThroughFlowCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) = downstream.emit(value as T)
}
