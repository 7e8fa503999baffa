/*
 * Immutable drawer screen model, in which each Item's name holds a string resource id.
 */
package app.drawer.presentation

import app.imageloader.ImageSource

data class DrawerScreenUiState(
    val isLoading: Boolean = false,
    val items: List<Item> = emptyList()
) {
    data class Item(
        val image: ImageSource,
        val name: Int,
        val balance: String,
    )
}
