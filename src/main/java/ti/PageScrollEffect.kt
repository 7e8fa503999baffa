/*
 * Scrolls the pager to a requested page, either instantly or animated, unless that page is already
 * current.
 */
package ti

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun pageScrollEffect(
    pagerState: PagerState,
    scrollToPage: ScrollToPage,
    scope: CoroutineScope
) {
    // Launches into the caller's scope and returns at once. For example, current page 1 with a
    // SCANNER request launches a scroll to index 2.
    if(pagerState.currentPage != scrollToPage.page.position) scope.launch {
        val page = scrollToPage.page.position
        when (scrollToPage.animate) {
            false -> pagerState.scrollToPage(page = page)
            true -> pagerState.animateScrollToPage(page = page)
        }
    }
}
