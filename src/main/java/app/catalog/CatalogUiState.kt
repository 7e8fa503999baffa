/*
 * Catalog screen state holding shown items, a group path and a level, starting empty at zero.
 */
package app.catalog

import catalog.Item

data class CatalogUiState(
    val selectedCatalog: List<Item> = listOf(),
    val selectedCatalogPath: List<Item.Group> = listOf(),
    val catalogLevel: Int = 0
)
