/*
 * Shows the marking overview screen. It passes in the marking state and handlers, two values taken
 * from the bill container state, and the table name from the ElreTro state.
 */
package sale.overview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.articles.events.ArticleEvent
import app.catalog2.OverviewScreenContainerUiState
import fenrotec.ElreTroAction
import fenrotec.ElreTroUiState
import sale.marking.overview.MarkingOverviewScreen
import marking.MarkingOverviewUiState
import ti.PagePosition

@Composable
internal fun InvoiceSectionComposable(
    modifier: Modifier,
    state: OverviewScreenContainerUiState,
    resources: MarkingOverviewUiState,
    onAction: (ArticleEvent) -> Unit,
    onClick: ElreTroUiState,
    onOpen: (ElreTroAction) -> Unit,
    onPageSelected: (PagePosition) -> Unit = {},
) {
    // onClick is passed through and is also read for tableName. isBillNotEmpty and scrollToPage
    // come from the container state. onPageSelected defaults to a no-op.
    MarkingOverviewScreen(
        state = resources,
        onAction = onAction,
        onClick = onClick,
        onOpen = onOpen,
        tableName = onClick.tableName,
        modifier = modifier,
        isBillNotEmpty = state.bill.isNotEmpty(),
        scrollToPage = state.scrollToBottomPagerPage,
        onPageSelected = onPageSelected,
    )
}
