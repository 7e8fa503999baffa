package app.ui.content

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ParkBillToTableLaunchLambda(
    private val scope: CoroutineScope,
    private val controller: ParkBillToTableController,
) : (Int) -> Unit {
    /**
     * Each call starts its own coroutine, so quick repeated calls can run scrolls concurrently
     * within the scope.
     */
    override fun invoke(index: Int) {
        scope.launch { controller.scrollTo(index) }
    }
}
