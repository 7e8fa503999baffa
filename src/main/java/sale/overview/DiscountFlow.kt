/*
 * Turns a bill flow into a flow of its total discount. Each collect wraps the downstream collector
 * so that every bill becomes a Double.
 */
package sale.overview

import app.bill.Bill
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DiscountFlow(private val delegate: Flow<Bill?>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        delegate.collect(DiscountFlowCollector(collector))
    }
}

private class DiscountFlowCollector(private val delegate: FlowCollector<Double>) : FlowCollector<Bill?> {

    override suspend fun emit(value: Bill?) {
        // A null bill emits 0.0 instead of being skipped, so downstream receives one value for
        // every upstream emission.
        delegate.emit(value?.totalDiscount ?: 0.0)
    }

}
