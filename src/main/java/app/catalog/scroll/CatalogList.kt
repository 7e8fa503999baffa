package app.catalog.scroll

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.lazy.LazyListState
import catalog.Item
import catalog.Item.Article
import catalog.Item.Group
import app.dimens.LocalSpacing

/**
 * A function that lists down the treeview of articles and groups.
 *
 * @param catalog Input list of other Catalog Items (Groups or Articles)
 * @param onItemClick Items onClick Callback.
 * @param modifier Modifier.
 * @param listState Customized state that allows to perform interactions and actions
 * inside LazyList (or keep its scroll position).
 *
 */
@Composable
fun CatalogList(
    catalog: List<Item>,
    onItemClick: (Item) -> Unit,
    modifier: Modifier,
    listState: LazyListState
) {
    // List
    LazyColumn(
        modifier = modifier,
        state = listState,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)
    ) {
        // No key is given, so rows are tracked by position. Items that are neither Group nor
        // Article render nothing.
        items(catalog) { item ->
            when (item) {
                is Group -> {
                    ItemRenderer(
                        label = item.name,
                        color = item
                            .color
                            ?.let { c -> runCatching { Color(android.graphics.Color.parseColor(c)) }.getOrNull() },
                        onClick = { onItemClick(item) }
                    )
                }

                is Article -> {
                    ExpandableItemCard(
                        name = item.name,
                        description = item.description,
                        price = item.price,
                        onClick = { onItemClick(item) },
                        color = item.color?.let { c -> runCatching { Color(android.graphics.Color.parseColor(c)) }.getOrNull() }
                    )

                }
            }
        }
    }
}
