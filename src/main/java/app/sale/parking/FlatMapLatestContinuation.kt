/*
 * Forwards every value of the repository's flow for the bill's id to the given collector,
 * suspending until that flow completes.
 */
package app.sale.parking

import app.bill.Bill
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FlatMapLatestContinuation(
    private val delegate: SaleParkingVmDelegateImpl,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        bill: Bill,
    ) {
        collector.emitAll(delegate.repository.observeBill(bill.id.value))
    }
}
