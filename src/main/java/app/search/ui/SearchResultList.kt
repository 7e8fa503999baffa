/*
 * Shows search result states in a lazy column and reports which state the user tapped.
 */
package app.search.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing

@Composable
fun SearchResultList(
    items: List<SearchResultItemUiState<Any>>,
    onItemClick: (SearchResultItemUiState<Any>) -> Unit,

    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(all = LocalSpacing.current.extraSmall),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(LocalSpacing.current.small)
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement
    ) {
        // The content type is the item state itself, so two items count as the same type only when
        // their states are equal; with no key given, item identity follows list position.
        items(count = items.size, contentType = { index -> items[index] }) { index ->
            val item = items[index]
            SearchResultItem(
                state = item,
                modifier = Modifier.clickable { onItemClick(item) }
            )
        }
    }
}
