/*
 * Picks the UI state stream from a boolean flag, logs which case applies, and emits that stream
 * into a collector as a flatMap step.
 */
package fenrotec

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class ReturnFlatMap(
    private val delegate: ElreTroVmDelegateImpl,
) {
    suspend operator fun invoke(collector: FlowCollector<ElreTroUiState>, value: Boolean) {
        val source = if (value) {
            delegate.lazyLogger.value(ElreTroUnavailableLog)
            // When the flag is true, only one default state is emitted.
            flowOf(ElreTroUiState())
        } else {
            delegate.lazyLogger.value(ElreTroAvailableLog)
            // combine waits until all four flows have emitted, then rebuilds the state on every
            // later emission. A null cache counts as an empty one.
            combine(
                delegate.splitBillFlow,
                delegate.orderRepository.getPendingItems(),
                delegate.orderRepository.getCache().map { it.orEmpty() },
                delegate.splitItemsFlow,
                transform = ElreTroStateCombiner()::invoke
            )
        }
        return collector.emitAll(source)
    }
}
