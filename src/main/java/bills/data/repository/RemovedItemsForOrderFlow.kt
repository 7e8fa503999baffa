/*
 * Adapts an untyped upstream flow that emits removed-item lists for an order, turning each list
 * into domain removed items through the repository's mapBillRecords. Each collection wires the
 * upstream to a new collector, which casts the value, keeps only view entities, maps them and
 * emits the result.
 */
package bills.data.repository

import app.billing2.BillOrderRemovedItemViewEntity
import app.bill.BillOrderRemovedItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts each emitted room-list-result of removed items for an order
 * to the domain format
 */
class RemovedItemsForOrderFlow(
    private val upstream: Flow<Any?>,
    private val repository: BillOrderRepository,
) : Flow<List<BillOrderRemovedItem>> {
    override suspend fun collect(
        collector: FlowCollector<List<BillOrderRemovedItem>>
    ) {
        upstream.collect(
            RemovedItemsForOrderCollector(
                downstream = collector,
                repository = repository,
            )
        )
    }

    class RemovedItemsForOrderCollector(
        private val downstream: FlowCollector<List<BillOrderRemovedItem>>,
        private val repository: BillOrderRepository,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Throws if the upstream emits null or a non-list value.
            val entities = value as List<Any?>
            // Elements of any other type are dropped before mapping, so a list without matching
            // entities maps an empty list.
            downstream.emit(repository.mapBillRecords(entities.filterIsInstance<BillOrderRemovedItemViewEntity>()))
        }
    }
}
