package app.paging

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import app.billing3.CompletedDocumentListItemUiState
import app.bill.Bill
import app.documentlist.DocumentListItem

/**
 * Builder for creating a selectable paging-aware [LazyListScope] content.
 *
 * This class composes the loading states and item list for paging operations,
 * rendering selectable list items that highlight the selected item.
 *
 * ## Design System Integration
 *
 * - [PagingLoadingLambdas.prependLoading] - Loading indicator while prepending
 * - [PagingLoadingLambdas.appendLoading] - Loading indicator for pagination
 *
 * @param onItemClick Callback when an item is clicked.
 * @param selectedKey The currently selected item key.
 * @param pagedItems The paged items with loading state.
 */
internal class SelectablePagedLazyColumnBuilder(
    private val onItemClick: (Bill.BillId) -> Unit,
    private val selectedKey: String?,
    private val pagedItems: LazyPagingItems<CompletedDocumentListItemUiState>,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.apply {
            // Only Loading adds the top loader. NotLoading and Error add nothing, so a failed
            // prepend shows no row.
            when (pagedItems.loadState.prepend) {
                LoadState.Loading -> item(
                    key = "PrependLoadingItem",
                    content = PagingLoadingLambdas.prependLoading,
                )

                else -> Unit
            }

            // Indexing pagedItems also tells Paging which position is being viewed, which can
            // trigger nearby page loads. A null placeholder renders nothing but still holds its
            // slot.
            items(
                count = pagedItems.itemCount,
                key = pagedItems.itemKey { it.id.value },
                contentType = pagedItems.itemContentType(),
                itemContent = { index ->
                    val item = pagedItems[index]
                    if (item != null) {
                        // Selection compares raw listItemId strings, so a null selectedKey
                        // highlights no row. Each row's click captures its own id.
                        DocumentListItem(
                            item.documentListItemUiState,
                            { onItemClick(Bill.BillId(item.id.value)) },
                            selected = selectedKey == item.id.value,
                        )
                    }
                    pagedItems.itemCount
                },
            )

            // This comes after the items so the loader is always the last row.
            when (pagedItems.loadState.append) {
                LoadState.Loading -> item(
                    key = "AppendLoadingItem",
                    content = PagingLoadingLambdas.appendLoading,
                )

                else -> Unit
            }
        }
    }
}
