/*
 * Hosts a horizontal pager whose page count comes from PageCountProvider and whose first page
 * comes from scrollToPage. One effect reports every current page change through onPageSelected,
 * mapped to a PagePosition. A second effect moves the pager whenever a new scroll request arrives.
 * The content for each page is built by PagerContent, which receives the keyboard callbacks, the
 * keyboard visibility, the article list and the item click callbacks.
 */
package ti

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.catalog2.CatalogItem

@Composable
internal fun BottomPager(
    onKeyboardResetDone: () -> Unit,
    onArticleItemClick: (catalogItem: CatalogItem) -> Unit,
    onArticleItemLongClick: (catalogItem: CatalogItem) -> Unit,
    onPageSelected: (pagePosition: PagePosition) -> Unit,
    onKeyboardInputConfirm: (String) -> Unit,
    onKeyboardInputChange: (String) -> Unit,
    onKeyboardInputDoubleConfirm: (String) -> Unit,
    modifier: Modifier,
    articlesWithGroups: List<CatalogItem>,
    scrollToPage: ScrollToPage,
    keyboardVisible: Boolean
) {
    // The scroll runs in this composition-scoped coroutine, not the effect's own, so a new
    // scrollToPage key restarting the effect does not cancel a scroll already launched.
    val scope = rememberCoroutineScope()
    // initialPage is read only when the state is first remembered; later scrollToPage changes take
    // effect through the scroll effect below.
    val pagerState = rememberPagerState(
        initialPage = scrollToPage.page.position,
        pageCount = PageCountProvider
    )

    //Page selected
    LaunchedEffect(pagerState) {
        // Keyed on pagerState, so the collector starts once and keeps running as long as the state
        // stays the same.
        observePageChanges(
            pagerState = pagerState,
            onPageSelected = onPageSelected
        )
    }

    //Scroll to page effect
    LaunchedEffect(scrollToPage) {
        // ScrollToPage is a data class, so an equal request (same page and animate flag) does not
        // restart this effect.
        pageScrollEffect(pagerState = pagerState, scrollToPage = scrollToPage, scope = scope)
    }

    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        pageContent = PagerContent(
            onKeyboardInputConfirm = onKeyboardInputConfirm,
            onKeyboardInputChange = onKeyboardInputChange,
            onKeyboardInputDoubleConfirm = onKeyboardInputDoubleConfirm,
            onKeyboardResetDone = onKeyboardResetDone,
            keyboardVisible = keyboardVisible,
            articlesWithGroups = articlesWithGroups,
            onArticleItemClick = onArticleItemClick,
            onArticleItemLongClick = onArticleItemLongClick
        )
    )
}
