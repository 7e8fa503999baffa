package navigation

import catalog.Item

/**
 * Sealed, so a when over these events needs no else branch.
 */
sealed interface NavigationEvent {
    data class OnCatalogItemClick(val catalogItem: Item.Article) : NavigationEvent

    data object NavigateBack : NavigationEvent
}
