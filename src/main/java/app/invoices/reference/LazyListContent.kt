/*
 * Builds the rows of a lazy invoice list from paged data: a leading spacer, a loading header while
 * prepending, one StatusRow per loaded invoice, then a loading header while appending.
 * LazyListContent wraps the paged items as a plain function value, so it can be passed as a list's
 * content, and each call rereads the load states and the item count.
 */
package app.invoices.reference

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import invoice.ui.InvoiceItemUiState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.itemContentType

@PublishedApi
internal class LazyListContent(
    val pagingState: LazyPagingItems<InvoiceItemUiState>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) = lazyColumn.invoke(this)
}

@PublishedApi
internal inline fun LazyListScope.invoke(listContent: LazyListContent) {
    item("SmallSpacer", content = ListItemSingletons.smallSpacerItem)
    val pagingItems = listContent.pagingState
    val prependState = pagingItems.loadState.prepend
    val loading = LoadState.Loading
    // Only Loading adds the header; NotLoading and Error add nothing.
    if (prependState == loading) {
        item("PrependLoadingItem", content = ListItemSingletons.prependLoadingItem)
    }
    val count = pagingItems.itemCount
    val itemKeys = pagingItems.itemKey(
        { it.billId }
    )
    val contentTypes = pagingItems.itemContentType { "Invoice" }
    // A slot that is still null renders nothing.
    val itemContent: @Composable LazyItemScope.(Int) -> Unit = { index -> pagingItems[index]?.let { StatusRow(it) } }
    items(count, itemKeys, contentTypes, itemContent)
    if (pagingItems.loadState.append == loading) {
        item("AppendLoadingItem", content = ListItemSingletons.appendLoadingItem)
    }
}
