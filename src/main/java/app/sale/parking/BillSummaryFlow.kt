/*
 * Maps each nullable bill id from the upstream flow to one boolean, emitting the results in order
 * through a wrapping collector.
 */
package app.sale.parking

import app.bill.Bill
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BillSummaryFlow(
    private val upstream: Flow<Bill.BillId?>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BillSummaryCollector(collector))
    }

    class BillSummaryCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<Bill.BillId?> {
        override suspend fun emit(value: Bill.BillId?) {
            // False for a null id and also for an id whose inner value is null.
            val isNotNull = value?.value != null
            collector.emit(isNotNull)
        }
    }
}
