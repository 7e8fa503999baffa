/*
 * Wraps a downstream collector so that each list of MainMenuItem emitted into it is forwarded as a
 * list of MenuItemUiState. The five fields of each item are copied and the item order is kept.
 */
package app.usecase

import app.menu.MainMenuItem
import kotlinx.coroutines.flow.FlowCollector
import menu.MenuItemUiState

/** Maps menu items to MenuItemUiState. */
internal class MappingCollector<T>(private val upstream: FlowCollector<List<MenuItemUiState>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val input = value as List<MainMenuItem>
        // Sized to the input up front; an empty input forwards an empty list.
        val transformed = ArrayList<MenuItemUiState>(input.size).apply {
            for (item in input) {
                add(
                    MenuItemUiState(
                        route = item.route,
                        title = item.title,
                        description = item.description,
                        iconImage = item.iconImage,
                        iconBackgroundColor = item.iconBackgroundColor,
                    ),
                )
            }
        }
        upstream.emit(transformed)
    }
}
