package payment.checkout

import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector

// Forwards only the data of successful load states
class NotNullListCollector<T>(
    private val downstream: FlowCollector<List<T>>,
) : FlowCollector<LoadState<List<T>, *>> {

    /**
     * Loading and error states are skipped without emitting, so downstream only ever receives
     * lists.
     */
    override suspend fun emit(value: LoadState<List<T>, *>) {
        (value as? LoadState.Success<List<T>>)?.data
            ?.let { downstream.emit(it) }
    }
}
