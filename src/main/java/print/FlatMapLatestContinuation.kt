/*
 * When enabled, forwards the owner's pending-orders stream for the given print status to the
 * collector; otherwise emits nothing.
 */
package print

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import print.model.PrintJobStatus

/**
 * Flat map latest continuation
 */
class FlatMapLatestContinuation(
    val owner: IxviVexService,
    val printStatus: PrintJobStatus,
) : suspend (FlowCollector<Any?>, Boolean) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, enabled: Boolean) {
        // emitAll suspends until the chosen flow ends, and emptyFlow ends at once, so a false flag
        // emits nothing.
        collector.emitAll(
            flow = if (enabled) owner.pendingOrders.observeBillsByIds(listOf(printStatus)) else emptyFlow(),
        )
    }
}
