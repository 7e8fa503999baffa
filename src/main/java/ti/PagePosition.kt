/*
 * Pager pages with their page indexes. count is the number of entries, which sets the pager's page
 * total.
 */
package ti

enum class PagePosition(val position: Int) {
    ARTICLE_PLU_INPUT(0),
    FAVORITES(1),
    SCANNER(2);

    companion object {
        val count = values().size
    }
}
