package scaffold

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import app.documents.pager.OverviewScreenAction
import app.documents.pager.OverviewScreenContent
import app.documents.pager.OverviewScreenUiState
import app.documents.pager.PagerTabRowContent

/**
 * The documents hub: the tab row with the back arrow on top, the pager and its bottom button
 * below.
 */
@Composable
fun OverviewScaffold(
    pagerState: PagerState,
    uiState: OverviewScreenUiState,
    onAction: (OverviewScreenAction) -> Unit,
    onBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    Scaffold(
        topBar = { PagerTabRowContent(uiState = uiState, pagerState = pagerState, onAction = onAction, onBack = onBack) },
    ) { innerPadding ->
        OverviewScreenContent(
            uiState = uiState,
            onAction = onAction,
            pagerState = pagerState,
            content = content,
            innerPadding = innerPadding,
        )
    }
}
