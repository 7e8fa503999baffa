/*
 * Maps each emitted list of bill item view entities through the repository's mapper and forwards
 * the result, one list per emission.
 */
package bills.data.repository

import app.bill.BillItem
import app.billing2.BillItemViewEntity
import kotlinx.coroutines.flow.FlowCollector

class BillItemsMapper<T>(
    private val upstream: FlowCollector<List<BillItem>>,
    private val repository: BillItemRepositoryImpl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val entities = value as List<*>
        // Elements that are not view entities are dropped.
        val mapped = repository.mapper.mapBillItems(entities.filterIsInstance<BillItemViewEntity>())
        upstream.emit(mapped)
    }
}
