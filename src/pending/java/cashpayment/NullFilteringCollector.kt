package cashpayment

import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only successful load states.
 */
class NullFilteringCollector<T>(private val downstream: FlowCollector<LoadState.Success>) :
    FlowCollector<LoadState> {
    /**
     * Loading and failed states are dropped without notice downstream.
     */
    override suspend fun emit(value: LoadState) {
        (value as? LoadState.Success)?.run {
            downstream.emit(this)
        }
    }
}
