/*
 * Reports pager page changes to a callback as PagePosition values.
 */
package ti

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

internal suspend fun observePageChanges(
    pagerState: PagerState,
    onPageSelected: (pagePosition: PagePosition) -> Unit
) {
    // Emits the current page at once and again on each change. An index with no matching position
    // falls back to ARTICLE_PLU_INPUT.
    snapshotFlow { pagerState.currentPage }
        .collect { position ->
            onPageSelected.invoke(PagePosition.values().find { it.position == position } ?: PagePosition.ARTICLE_PLU_INPUT)
        }
}
