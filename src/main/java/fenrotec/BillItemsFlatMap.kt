/*
 * Turns a bill into a stream of its items, shaped as split-list rows, and emits that stream into a
 * collector as a flatMap step.
 */
package fenrotec

import app.bill.Bill
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class BillItemsFlatMap(
    private val delegate: ElreTroVmDelegateImpl,
) {
    suspend operator fun invoke(collector: FlowCollector<List<ElreTroUiState.ItemToSplit>>, bill: Bill?) {
        // A null item list becomes empty, and a null bill or bill id yields one empty list.
        val source = bill?.id?.let { delegate.tableRepository.getItemsFlow(it.value).map { items -> items.orEmpty() } }?.let(::OriginalItemsFlow) ?: flowOf(emptyList<ElreTroUiState.ItemToSplit>())
        return collector.emitAll(source)
    }
}
