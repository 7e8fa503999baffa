/*
 * Navigation events the catalog emits, either opening a clicked item or going back.
 */
package catalog.navigation

import catalog.Item

sealed interface CatalogNavAction {

    data class OnCatalogItemClick(val catalogItem: Item) : CatalogNavAction

    data object NavigateBack : CatalogNavAction
}
