/*
 * Streams the repository's updates for a given bill id into a collector, for use as a flatMap
 * step.
 */
package fenrotec

import app.bill.Bill
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class BillIdFlatMap(
    private val delegate: ElreTroVmDelegateImpl,
) {

    suspend operator fun invoke(collector: FlowCollector<Bill?>, billId: Bill.BillId?) {
        // A null id emits a single null instead of nothing.
        val source = billId?.let { delegate.billRepository.observeBill(it.value) } ?: flowOf(null)
        return collector.emitAll(source)
    }
}
