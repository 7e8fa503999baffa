/*
 * Jumps the list to its first item without animation, unless the results are empty.
 */
package catalogsearch

import androidx.compose.foundation.lazy.LazyListState
import catalog.Item

suspend fun scrollToStartEffect(
    results: List<Item.Article>,
    listState: LazyListState,
) {
    if (results.isNotEmpty()) {
        listState.scrollToItem(0)
    }
}
