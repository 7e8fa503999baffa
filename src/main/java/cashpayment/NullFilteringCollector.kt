/*
 * Narrows loading, failed or other states down to the Success case.
 */
package cashpayment

import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only successful load states.
 */
class NullFilteringCollector<T>(private val downstream: FlowCollector<LoadState.Success<T>>) :
    FlowCollector<LoadState<T, *>> {
    override suspend fun emit(value: LoadState<T, *>) {
        (value as? LoadState.Success<T>)?.run {
            downstream.emit(this)
        }
    }
}
