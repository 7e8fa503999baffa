/*
 * A suspending function object that ignores its scope and closes the screen through the view
 * model.
 */
package closures.interval

import kotlinx.coroutines.CoroutineScope

class CloseSelectIntervalDatesContinuation(
    private val viewModel: IntervalClosureScreenViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.closeScreen()
    }
}
