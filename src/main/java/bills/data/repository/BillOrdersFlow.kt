/*
 * Adapts a flow of order-entity lists into a flow of bill orders; each list the upstream emits is
 * converted entry by entry with toBillRecord, keeping order, and passed on.
 */
package bills.data.repository

import app.bill.BillOrder
import app.billing2.BillOrderEntity
import bills.data.toBillRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BillOrdersFlow(
    private val upstream: Flow<List<BillOrderEntity>>,
) : Flow<List<BillOrder>> {

    override suspend fun collect(collector: FlowCollector<List<BillOrder>>) {
        // A new mapper wraps each collector per collect call and holds no state beyond it.
        upstream.collect(BillOrdersMapper(collector))
    }

    private class BillOrdersMapper(
        private val collector: FlowCollector<List<BillOrder>>,
    ) : FlowCollector<List<BillOrderEntity>> {

        override suspend fun emit(value: List<BillOrderEntity>) {
            var updated = value.map { entity ->
                entity.toBillRecord()
            }
            collector.emit(updated)
        }
    }
}
