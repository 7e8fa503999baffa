/*
 * Shows a scrollable tab row above caller-supplied content, with one tab for each entry of
 * state.pages. The tabs and the pager share pagerState. The highlighted tab always follows
 * currentPage, so a swipe moves the highlight, and tapping a tab scrolls the pager. Tab positions
 * are matched to pager pages by index.
 */
package app.documents.pager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import kotlinx.coroutines.launch

@Composable
fun DocumentListPager(
    state: OverviewScreenUiState,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalExtendedColors.current.material.background,
    content: @Composable () -> Unit,
) {
    // onClick runs outside composition, so the suspend scrollToPage needs a scope that is tied to
    // this composable's lifetime.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = modifier.background(backgroundColor)
    ) {
        // Reading currentPage here recomposes the tab row whenever the page changes.
        val selectedIndex = pagerState.currentPage
        ScrollableTabRow(
            selectedTabIndex = selectedIndex,
            backgroundColor = backgroundColor,
            edgePadding = 0.dp,
        ) {
            // state.pages must be in the same order as the pager's pages. Otherwise tapping tab 2
            // opens whatever page sits at index 2.
            state.pages.forEachIndexed { index, page ->
                Tab(
                    selected = selectedIndex == index,
                    onClick = {
                        coroutineScope.launch { pagerState.scrollToPage(index) }
                    },
                    text = { Text(text = stringResource(page.title)) },
                )
            }
        }
        // The content is placed below the tabs and typically hosts the pager that uses the same
        // pagerState.
        content()
    }
}
