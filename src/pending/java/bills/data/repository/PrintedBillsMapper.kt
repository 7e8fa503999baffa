package bills.data.repository

import kotlinx.coroutines.flow.FlowCollector

class PrintedBillsMapper<T>(
    private val upstream: FlowCollector<List<Bill>>,
    private val billMapper: BillRepositoryImpl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val entities = value as List<*>
        // The conversion from entity to Bill comes from the repository's mapper.
        val mapped = billMapper.mapper.map(entities)
        upstream.emit(mapped)
    }
}
