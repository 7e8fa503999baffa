/*
 * Adapts a PagerState to AnimateScrollScope, treating pages as items. Scroll animations can then
 * read the visible pages and write the pager position directly.
 */
package pager

class PagerScrollProvider(private val state: PagerState) : AnimateScrollScope {
    override val itemCount: Int get() = state.pageCount
    override fun firstVisibleItemIndex() = state.firstVisiblePage

    override fun lastVisibleItemIndex() = state.layoutInfo.visiblePages.last().index

    override fun updatePosition(index: Int, offset: Int) {
        // Converts the pixel offset into a fraction of one page plus spacing. For example, an
        // offset of 50 with pageSizeWithSpacing 200 gives 0.25.
        val offsetFraction = offset.toFloat() / state.pageSizeWithSpacing
        val position = state.scrollPosition
        position.currentPageState.intValue = index
        position.nearestRangeState.update(index)
        position.currentPageOffsetFractionState.floatValue = offsetFraction
        position.lastKnownCurrentPageKey = null
        // Forces a new measure so the written position takes effect. Nothing happens if
        // remeasurement is null.
        state.remeasurement?.forceRemeasure()
    }
    
    override fun firstVisibleItemScrollOffset() = state.firstVisibleItemScrollOffset
    
    override fun itemOffset(index: Int): Float {
        val visiblePage = state.layoutInfo.visiblePages.firstOrNull { it.index == index }
        // Example: index 5, current page 2, pageSize 100, spacing 10, fraction 0.2 and
        // pageSizeWithSpacing 110 give 3*110 - 0.2*110 = 308.
        return if (visiblePage == null) {
            // Estimate the distance of a page that is not laid out from the current page
            (index - state.currentPage).toFloat() * (state.layoutInfoState.value.pageSize + state.pageSpacing) -
                state.currentPageOffsetFraction * state.pageSizeWithSpacing
        } else {
            visiblePage.offset.toFloat()
        }
    }
}
