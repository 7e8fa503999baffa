/*
 * Adapts LoadState values for a OneTimeSettings collector: Loading becomes Scanning, any Failure
 * becomes a general failure, and Success data goes through the transform.
 */
package app.evsavan

import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector
import scan.OneTimeSettings

class MapNotNullCollector<T>(
    private val downstream: FlowCollector<OneTimeSettings>,
    private val transform: (T) -> OneTimeSettings?,
) : FlowCollector<LoadState<*, *>> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: LoadState<*, *>) {
        val mapped = when (value) {
            LoadState.Loading -> OneTimeSettings.Scanning
            is LoadState.Success<*> -> transform(value.data as T)
            is LoadState.Failure<*> -> OneTimeSettings.Failure.GeneralFailure(null)
        }
        // A null from the transform means nothing is emitted for that value.
        if (mapped != null) {
            downstream.emit(mapped)
        }
    }
}
