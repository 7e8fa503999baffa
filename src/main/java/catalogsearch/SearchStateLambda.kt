/*
 * Builds the UI state from the current list, flagging no results only when a non-empty query
 * matched nothing.
 */
package catalogsearch

import catalog.Item
import catalog.ui.CatalogSearchUiState

internal fun CatalogSearchViewModel.searchStateLambda(currentList: List<Item.Article>, query: String): CatalogSearchUiState =
    CatalogSearchUiState(
        currentList,
        query.isNotEmpty() && currentList.isEmpty()
    )
