/*
 * Turns a stream of possibly null bills into a stream of their discounted totals, emitting 0.0
 * whenever no bill is present.
 */
package app.bills

import app.bill.Bill
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AmountFlow(
    private val f: Flow<Bill?>
) : Flow<Double> {

    override suspend fun collect(
        collector: FlowCollector<Double>
    ) {
        f.collect { b ->
            collector.emit(b?.totalSumIncDisc ?: 0.0)
        }
    }
}
