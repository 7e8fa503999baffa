/*
 * Turns each incoming bill into its total sum and emits 0.0 when the bill is null.
 */
package checkout.presentation

import app.bill.Bill
import kotlinx.coroutines.flow.FlowCollector

class AmountMapper(private val downstream: FlowCollector<Double>) : FlowCollector<Bill?> {

    override suspend fun emit(bill: Bill?) {
        val total = bill?.totalSum ?: 0.0
        downstream?.emit(total)
    }
}
