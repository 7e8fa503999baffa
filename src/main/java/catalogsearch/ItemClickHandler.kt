/*
 * Turns an article click into a CatalogItemClick action on the search view model.
 */
package catalogsearch

import catalog.Item
import navigation.NavigationEvent.CatalogItemClick

class ItemClickHandler(
    private val viewModel: CatalogSearchViewModel,
) : (Item.Article) -> Unit {
    override fun invoke(item: Item.Article) = viewModel.onAction(CatalogItemClick(item))
}
