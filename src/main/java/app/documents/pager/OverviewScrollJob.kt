package app.documents.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage

// Scrolls the pager to the given page when that page is listed in the UI state.
suspend fun scrollToSelectedPage(
    page: DocumentListPagerPage?,
    pagerState: PagerState,
    uiState: State<OverviewScreenUiState>,
) {
    // A null page means no page was requested, and the pager stays where it is.
    if (page != null) {
        val targetIndex = uiState.value.pages.indexOf(page)
        // indexOf gives -1 for a page missing from the current state. That case is skipped rather
        // than scrolled to.
        if (targetIndex != -1) {
            pagerState.scrollToPage(targetIndex)
        }
    }
}
