/*
 * Navigation requests: opening a catalog article, or going back.
 */
package navigation

import catalog.Item

sealed interface NavigationEvent {
    data class CatalogItemClick(val catalogItem: Item.Article) : NavigationEvent

    data object NavigateBack : NavigationEvent
}
