/*
 * Turns a bill flow into a flow of each bill's total sum including discount, wrapping the
 * downstream collector on every collect.
 */
package sale.overview

import app.bill.Bill
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QuantityFlow(private val delegate: Flow<Bill?>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        delegate.collect(QuantityFlowCollector(collector))
    }
}

private class QuantityFlowCollector(private val delegate: FlowCollector<Double>): FlowCollector<Bill?> {

    override suspend fun emit(value: Bill?) {
        // A null bill maps to 0.0, so each upstream emission produces exactly one Double.
        delegate.emit(value?.totalSumIncDisc ?: 0.0)
    }

}
