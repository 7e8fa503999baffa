/*
 * Re-emits each ReportTotalFlow sum after passing it through roundDouble(2, ...), so totalFlow
 * never sees the raw sum.
 */
package gallatro

import app.datepicker.roundDouble
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoundedTotalFlow(
    private val totalFlow: ReportTotalFlow,
) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        totalFlow.collect { collector.emit(roundDouble(2, it)) }
    }
}
