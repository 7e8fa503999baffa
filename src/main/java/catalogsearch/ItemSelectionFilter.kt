/*
 * Forwards clicks on articles to the click handler and ignores every other item kind.
 */
package catalogsearch

import catalog.Item

class ItemSelectionFilter(
    private val clickHandler: ItemClickHandler
) : (Item) -> Unit {
    override fun invoke(item: Item) {
        val cast = item as? Item.Article
        if (cast != null) clickHandler.invoke(cast)
    }
}
