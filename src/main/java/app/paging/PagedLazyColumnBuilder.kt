/*
 * Fills a LazyColumn scope as its content lambda: an optional leading loading row, one row per
 * paged item keyed by its id, then an optional trailing loading row, with item taps reported as
 * bill ids through onAction.
 */
package app.paging

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import app.billing3.CompletedDocumentListItemUiState
import app.bill.Bill

internal class PagedLazyColumnBuilder(
    private val pagedItems: LazyPagingItems<CompletedDocumentListItemUiState>,
    private val onAction: (Bill.BillId) -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * A loading row is added only while that end's load state is Loading; any other state adds
     * nothing at that end.
     */
    override fun invoke(
        scope: LazyListScope,
    ): Unit = scope.run {
        // Show prepend loading item
        if (pagedItems.loadState.prepend == LoadState.Loading) {
            // These fixed keys must never equal an item id, because keys in a lazy list must be
            // unique.
            item(
                key = "PrependLoadingItem",
                content = LoadingItemLambdas.prependLoading,
            )
        }

        // Show paged items
        items(
            count = pagedItems.itemCount,
            key = pagedItems.itemKey { it.id.value },
            contentType = pagedItems.itemContentType(),
            itemContent = { index ->
                PagedItemContent(index, pagedItems, onAction)
            },
        )

        // Show append loading item
        if (pagedItems.loadState.append == LoadState.Loading) {
            item(
                key = "AppendLoadingItem",
                content = LoadingItemLambdas.appendLoading,
            )
        }
    }
}
