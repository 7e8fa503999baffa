/*
 * Scrolls to the next page and does nothing on the last page.
 */
package pager

internal suspend fun performForwardPaging(state: DefaultPagerState) {
    if (state.currentPage + 1 < state.pageCount) {
        state.scrollToPage(state.currentPage + 1)
    }
}
