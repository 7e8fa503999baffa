package pager

/**
 * Information about the current layout of the pager.
 */
interface PagerLayoutState {

    /**
     * The orientation of the pager
     */
    val orientation: Orientation

    /**
     * Whether the drawing order of the items is reversed.
     */
    val isReverseLayout: Boolean

    val visiblePages: List<PageInfo>

    /**
     * pageSize plus pageSpacing is the distance between neighbouring pages when offsets are
     * estimated.
     */
    val pageSize: Int

    val pageSpacing: Int

    val snapPosition: SnapPosition

    val layoutInfoKey: Long

    val pageCount: Int

    val currentPage: Int
}
