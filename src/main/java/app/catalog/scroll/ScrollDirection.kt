package app.catalog.scroll

/**
 * A scroll direction.
 */
enum class ScrollDirection {
    /**
     * Up scrolls to index 0; Down scrolls to the last item.
     */
    Up,
    Down
}
