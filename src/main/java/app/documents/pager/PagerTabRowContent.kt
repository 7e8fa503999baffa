/*
 * Passes the hub's pages and pager state to PagerTabRow and turns every tab click, whichever tab
 * it is, into TabRowClick; the lambda is remembered per onAction.
 */
package app.documents.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import tabs.PagerTabRow

@Composable
fun PagerTabRowContent(
    uiState: OverviewScreenUiState,
    pagerState:  PagerState,
    onAction: (OverviewScreenAction) -> Unit,
    onBack: () -> Unit,

) {
    PagerTabRow(
        pages = uiState.pages,
        pagerState = pagerState,
        onTabClick = remember(onAction) { { onAction(OverviewScreenAction.TabRowClick) } },
        onBack = onBack,
    )
}
