/*
 * Collector that drops every emitted value, requiring only that each one is a LoadState.
 */
package app.nativeprotocol.client

import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector

object NoOpCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast throws ClassCastException for null or any value that is not a LoadState.
        value as LoadState<*, *>
    }
}
