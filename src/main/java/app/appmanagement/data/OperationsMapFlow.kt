/*
 * Wraps an untyped upstream flow and picks the collector from the type code each time it is
 * collected. The conversion is lazy and restarts the upstream on every collect.
 */
package app.appmanagement.data

import app.operation.SimpleAppOperationView
import app.articles.data.MappingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.status.LoadState
import app.status.PaymentError

class OperationsMapFlow(
    private val upstream: Flow<*>,
    private val type: Int,
) : Flow<Any?> {

    // Type 0 maps simple app operations; any other type relays through MappingCollector.
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (type) {
            // An unchecked erased cast: a mismatched upstream fails only when
            // OperationsMapCollector reads an emitted value.
            0 -> (upstream as Flow<LoadState<List<SimpleAppOperationView>, PaymentError>>)
                .collect(OperationsMapCollector(collector))
            else -> upstream.collect(MappingCollector(collector))
        }
    }
}
