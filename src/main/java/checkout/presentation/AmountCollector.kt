/*
 * Forwards each emitted bill to a Double collector as its totalSumIncDisc, or 0.0 when null.
 */
package checkout.presentation

import app.bill.Bill
import kotlinx.coroutines.flow.FlowCollector

class AmountCollector(
    private val upstream: FlowCollector<Double>
) : FlowCollector<Bill?> {
    override suspend fun emit(bill: Bill?) {
        val amount = bill?.totalSumIncDisc ?: 0.0
        upstream.emit(amount)
    }
}
