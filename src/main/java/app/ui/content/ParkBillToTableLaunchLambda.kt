/*
 * Wraps a page index in a callback that launches a coroutine in the given scope, because
 * scrollToPage suspends.
 */
package app.ui.content

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ParkBillToTableLaunchLambda(
    private val scope: CoroutineScope,
    private val controller: PagerState,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        scope.launch { controller.scrollToPage(index) }
    }
}
