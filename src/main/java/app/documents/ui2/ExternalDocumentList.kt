/*
 * Renders document rows in a padded, full-size column around a lazy list whose rows are keyed by
 * ListItemAccessor, get no content type from ListItemKeyFactory and are drawn by ListItemContent.
 */
package app.documents.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing

@Composable
fun ExternalDocumentList(
    state: ExternalDocumentListScreenUiState,
    onItemClick: DocumentClickHandler
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(LocalSpacing.current.extraSmall),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall)) {
            // Ids must be distinct, since LazyColumn rejects a duplicate key; the nullable
            // accessor is cast to a non-null key type, which holds because kind 0 always returns
            // the id.
            val items = state.externalDocuments
            // Each row is keyed by its document; an empty list shows no rows.
            @Suppress("UNCHECKED_CAST")
            items(items.size, ListItemAccessor(0, items) as (Int) -> Any, ListItemKeyFactory(0, items)) { index ->
                ListItemContent(items, onItemClick)(this, index)
            }
        }
    }
}
