/*
 * Wraps a flow and picks a collector by variant when collected. Variant 0 treats values as bills
 * and emits their total discount through RemainingAmountMapper; any other variant passes the
 * collector wrapped in StateValueCollector.
 */
package checkout.presentation

import app.bill.Bill
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mapping.StateValueCollector

internal class ListFlowMapper(private val flow: Flow<Any?>, private val variant: Int) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (variant) {
            0 -> (flow as Flow<Bill?>).collect(RemainingAmountMapper(collector))
            else -> flow.collect(StateValueCollector(collector))
        }
    }
}
