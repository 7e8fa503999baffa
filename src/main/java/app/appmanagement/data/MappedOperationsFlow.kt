/*
 * Wraps an untyped upstream flow and chooses a collector from the type code each time the flow is
 * collected. Nothing runs until collect is called, and every collection starts the upstream again.
 * The cast for code 0 is unchecked, so an upstream of another element type fails only when a value
 * reaches the mapping collector.
 */
package app.appmanagement.data

import app.operation.DownloadableFileResourceView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import documents.remote.PosIntervalEmitter
import app.status.LoadState
import app.status.PaymentError

class MappedOperationsFlow(
    private val upstream: Flow<*>,
    private val type: Int,
) : Flow<Any?> {

    // Type 0 maps file resources; any other type relays through PosIntervalEmitter.
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (type) {
            // Generic types are erased, so this cast always succeeds here. A wrong upstream
            // surfaces later as a ClassCastException inside OperationsFlowCollector.emit.
            0 -> (upstream as Flow<LoadState<List<DownloadableFileResourceView>, PaymentError>>)
                .collect(OperationsFlowCollector(collector))
            else -> upstream.collect(PosIntervalEmitter(collector))
        }
    }
}
