/*
 * Maps each emitted list of bill view entities to bills through the mapper held by the given
 * BillRepositoryImpl, then forwards that list.
 */
package bills.data.repository

import app.bill.Bill
import app.billing2.BillViewEntity

import kotlinx.coroutines.flow.FlowCollector

class PrintedBillsMapper<T>(
    private val upstream: FlowCollector<List<Bill>>,
    private val billMapper: BillRepositoryImpl
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val entities = value as List<*>
        // Non-entity elements are skipped before mapping.
        val mapped = billMapper.mapper.mapBills(entities.filterIsInstance<BillViewEntity>())
        upstream.emit(mapped)
    }
}
