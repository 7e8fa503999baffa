/*
 * Adapts a flow of load states into a flow that carries only successful ones, and drops loading
 * and error states.
 */
package platform.information

import app.status.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the successful load states of the upstream flow
class NotNullFlow(
    private val upstream: Flow<LoadState<String, *>>
) : Flow<LoadState.Success<String>> {

    /**
     * Each collection wraps the downstream collector, so filtering happens as the upstream emits.
     */
    override suspend fun collect(collector: FlowCollector<LoadState.Success<String>>) {
        upstream.collect(NotNullCollector(collector))
    }

    class NotNullCollector(
        private val downstream: FlowCollector<LoadState.Success<String>>
    ) : FlowCollector<LoadState<String, *>> {

        override suspend fun emit(value: LoadState<String, *>) {
            // Non-success values are dropped without a trace, so a downstream `first()` waits
            // until a success arrives.
            if (value is LoadState.Success) {
                downstream.emit(value)
            }
        }
    }
}
