/*
 * Wraps an untyped upstream flow and maps each emitted entity to a domain bill order via
 * toBillRecord, emitting null wherever the upstream emits null. Collecting hooks a mapping
 * collector into the upstream.
 */
package bills.data.repository

import app.bill.BillOrder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.billing2.BillOrderEntity
import bills.data.toBillRecord

/**
 * Converts each emitted [BillOrderEntity] from
 * a room result to the domain format
 */
class BillOrderFlow(private val upstream: Flow<Any?>) : Flow<BillOrder?> {
    override suspend fun collect(
        collector: FlowCollector<BillOrder?>
    ) {
        upstream.collect(
            BillOrderMappingCollector(
                downstream = collector
            )
        )
    }

    class BillOrderMappingCollector(
        private val downstream: FlowCollector<BillOrder?>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // The nullable cast lets null through but throws on a value of any other type.
            val entity = value as BillOrderEntity?
            downstream.emit(entity?.toBillRecord())
        }
    }
}
