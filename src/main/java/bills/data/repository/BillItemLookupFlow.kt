/*
 * Wraps a source flow so each emitted value, read as a list of bill item view entities, is mapped
 * through the repository's mapper and narrowed to the one item whose id equals targetId.
 */
package bills.data.repository

import app.bill.BillItem
import app.billing2.BillItemViewEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BillItemLookupFlow(
    private val source: Flow<Any?>,
    private val repository: BillItemRepositoryImpl,
    private val targetId: String
) : Flow<BillItem?> {
    override suspend fun collect(collector: FlowCollector<BillItem?>) {
        // Each collect call starts a fresh ItemFinder, and every upstream emission produces
        // exactly one downstream emission.
        source.collect(ItemFinder(collector, repository, targetId))
    }

    // Emits the first mapped bill item whose id matches, or null when none does
    class ItemFinder(
        private val collector: FlowCollector<BillItem?>,
        private val repository: BillItemRepositoryImpl,
        private val targetId: String
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // A value that is not a List becomes an empty list, so it emits null.
            val items = repository.mapper.mapBillItems((value as? List<*>).orEmpty().filterIsInstance<BillItemViewEntity>())
            val match = items.firstOrNull { it.id.value == targetId }
            collector.emit(match)
        }
    }
}
