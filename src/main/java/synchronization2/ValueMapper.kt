package synchronization2

import kotlinx.coroutines.flow.FlowCollector

// Replaces each incoming value with the service's current synchronization state.
class ValueMapper(private val delegate: FlowCollector<Any>, private val service: SynchronizationServiceImpl) :
        FlowCollector<Any> {
        /**
         * The incoming value is discarded; the state read at emit time is forwarded.
         */
        override suspend fun emit(value: Any) {
                delegate.emit(service.state.value)
        }
}
