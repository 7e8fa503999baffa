/*
 * A request to move the pager to a page, instant by default. Its equality decides whether the
 * scroll effect runs again.
 */
package ti

data class ScrollToPage(
    val page: PagePosition,
    val animate: Boolean = false,
)
