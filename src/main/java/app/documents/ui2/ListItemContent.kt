/*
 * Draws one lazy-list row: looks up the item at the index, within the list whose size the lazy
 * list was given, and shows DocumentListItem with a click action bound to that item.
 */
package app.documents.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ListItemContent(
    items: List<ExternalDocumentListItemUiState>,
    onItemClick: DocumentClickHandler
) {
    @JvmField
    val items = items
    @JvmField
    val onItemClick = onItemClick

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        app.documentlist.DocumentListItem(
            item.documentListItemUiState,
            app.documents.ui2.DocumentItemClickAction(
                onItemClick,
                item
            )
        )
    }
}
