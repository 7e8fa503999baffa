/*
 * Converts each emitted list of bill view entities into bills with the repository's mapper and
 * passes the mapped list downstream.
 */
package bills.data.repository

import app.bill.Bill
import app.billing2.BillViewEntity

import kotlinx.coroutines.flow.FlowCollector

class SentForPrintingMapper<T>(
    private val upstream: FlowCollector<List<Bill>>,
    private val repository: BillRepositoryImpl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val entities = value as List<*>
        // Elements of any other type are filtered out first.
        val mapped = repository.mapper.mapBills(entities.filterIsInstance<BillViewEntity>())
        upstream.emit(mapped)
    }
}
