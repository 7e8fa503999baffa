/*
 * Wraps the bottom article pager in a start-aligned column that takes the caller's modifier.
 */
package app.summary

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.catalog2.CatalogItem
import ti.BottomPager
import ti.PagePosition
import ti.ScrollToPage

/**
 * Lays the article pager out in a column; every callback passes straight through to BottomPager,
 * and isEnabled shows its keyboard page.
 */
@Composable
internal fun ArticleListContent(
    articlesWithGroups: List<CatalogItem>,
    onArticleItemClick: (CatalogItem) -> Unit,
    onArticleItemLongClick: (CatalogItem) -> Unit,
    scrollToBottomPagerPage: ScrollToPage,
    onBottomPagerPageSelected: (PagePosition) -> Unit,
    onKeyboardInputConfirm: (String) -> Unit,
    onKeyboardInputChange: (String) -> Unit,
    onKeyboardResetDone: () -> Unit,
    onKeyboardInputDoubleConfirm: (String) -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
    ) {
        // The weight(1f) comes from the column's scope, so the pager, as the only child, takes all
        // the height the column is given. The caller's modifier sizes only the column. Some names
        // change on the way through: isEnabled becomes keyboardVisible, scrollToBottomPagerPage
        // becomes scrollToPage, and onBottomPagerPageSelected becomes onPageSelected.
        BottomPager(
            articlesWithGroups = articlesWithGroups,
            keyboardVisible = isEnabled,
            onArticleItemClick = onArticleItemClick,
            onArticleItemLongClick = onArticleItemLongClick,
            scrollToPage = scrollToBottomPagerPage,
            onPageSelected = onBottomPagerPageSelected,
            onKeyboardInputChange = onKeyboardInputChange,
            onKeyboardInputConfirm = onKeyboardInputConfirm,
            onKeyboardInputDoubleConfirm = onKeyboardInputDoubleConfirm,
            onKeyboardResetDone = onKeyboardResetDone,
            modifier = Modifier.weight(1f),
        )
    }
}
