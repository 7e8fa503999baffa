package bills.data.repository

import kotlinx.coroutines.flow.FlowCollector

class SentForPrintingMapper<T>(
    private val upstream: FlowCollector<List<Bill>>,
    private val repository: BillRepositoryImpl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val entities = value as List<*>
        val mapped = repository.mapper.map(entities)
        // emit suspends until downstream finishes with the list, so upstream waits.
        upstream.emit(mapped)
    }
}
