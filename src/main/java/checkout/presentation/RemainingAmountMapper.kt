/*
 * Maps each bill to its total discount, or 0.0 when null, and emits it to sink.
 */
package checkout.presentation

import app.bill.Bill
import kotlinx.coroutines.flow.FlowCollector

internal class RemainingAmountMapper(private val sink: FlowCollector<Double>) : FlowCollector<Bill?> {

    override suspend fun emit(bill: Bill?) {
        sink.emit(if (bill != null) bill.totalDiscount else 0.0)
    }
}
