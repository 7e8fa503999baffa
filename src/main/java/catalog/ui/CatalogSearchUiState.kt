/*
 * Holds the catalog articles and whether the no-results notice shows.
 */
package catalog.ui

import catalog.Item

data class CatalogSearchUiState(
    val catalog: List<Item.Article> = emptyList(),
    val noResultFoundVisible: Boolean = false
)
