/*
 * Cold flow that re-sums coin value times count each time the entries list emits. An empty list
 * gives 0.0.
 */
package gallatro

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class ReportTotalFlow(
    private val sourceFlow: MutableStateFlow<List<GallaTroItemUiState>>,
) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        sourceFlow.collect { state ->
            // Sum of coin value times count over all entries
            var total = 0.0
            for (item in state) {
                total += item.coinValue * item.count
            }
            // The sum is emitted unrounded; RoundedTotalFlow handles rounding downstream.
            collector.emit(total)
        }
    }
}
