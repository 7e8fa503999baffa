/*
 * Shows a list of articles in a box with one shared scroll state. The list jumps back to the top
 * whenever a new catalog arrives, and clicks reach the view model through a filtering wrapper. Up
 * and down scroll buttons appear only when there are articles.
 */
package catalogsearch

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.catalog.scroll.AnimatedScrollActionButton
import app.catalog.scroll.CatalogList
import app.catalog.scroll.ScrollDirection
import catalog.Item

@Composable
fun BoxScope.CatalogListContent(
    catalog: List<Item.Article>,
    viewModelClickHandler: ItemClickHandler,
) {
    val listState = rememberLazyListState()
    // Keyed on the catalog, so the effect restarts each time a different list is passed in,
    // cancelling any scroll still running; an equal list does not retrigger it.
    LaunchedEffect(catalog) {
        scrollToStartEffect(catalog, listState)
    }

    CatalogList(
        catalog = catalog,
        onItemClick = remember(viewModelClickHandler) { ItemSelectionFilter(viewModelClickHandler) },
        modifier = Modifier.fillMaxWidth(),
        listState = listState,
    )

    if (catalog.isNotEmpty()) {
        AnimatedScrollActionButton(
            listState = listState,
            modifier = Modifier.align(Alignment.TopCenter),
            direction = ScrollDirection.Up,
        )
        AnimatedScrollActionButton(
            listState = listState,
            modifier = Modifier.align(Alignment.BottomCenter),
            direction = ScrollDirection.Down,
            contentPadding = PaddingValues(bottom = 20.dp),
        )
    }
}
