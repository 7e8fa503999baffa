/*
 * Animates the list to the item whose key equals the event's key, at offset 0; a null key or one
 * not found leaves the position unchanged.
 */
package app.ui.components

import androidx.compose.foundation.lazy.LazyListState

suspend fun LazyListState.ScrollToSelectedItem(
    state: ScrollEventHolder.ScrollEvent,
    items: LazyListBuilder,
) {
    state.key?.let { key ->
        items
            .items
            .map { it.key }
            .indexOf(key)
            .takeUnless { it == -1 }
            ?.let { index -> animateScrollToItem(index = index, scrollOffset = 0) }
    }
}
