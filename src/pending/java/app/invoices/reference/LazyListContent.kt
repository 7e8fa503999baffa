package app.invoices.reference

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import distribution.document.ItemLambda
import invoice.ui.InvoiceItemUiState
import app.management.runtime.ItemsLambda
import ui.status.ResumeLambda

@PublishedApi
internal class LazyListContent(
    val pagingState: LazyPagingItems<InvoiceItemUiState>,
) : (LazyListScope) -> Unit {
    /**
     * Delegates to the LazyListScope.invoke extension below, so the list body can be passed as a
     * plain lambda.
     */
    override fun invoke(lazyColumn: LazyListScope) = lazyColumn.invoke(this)
}

@PublishedApi
internal inline fun LazyListScope.invoke(listContent: LazyListContent) {
    // The spacer is always first; each loading row appears only while its load state is Loading.
    item("SmallSpacer", content = ListItemSingletons.smallSpacerItem)
    val pagingItems = listContent.pagingState
    val prependState = pagingItems.loadState.prepend
    val loading = LoadState.Loading
    if (prependState == loading) {
        item("PrependLoadingItem", content = ListItemSingletons.prependLoadingItem)
    }
    val count = pagingItems.itemCount
    // Keying by billId keeps each row's state attached to its bill as pages load around it.
    val itemKeys = pagingItems.itemKey(
        ItemLambda { it.billId }
    )
    val contentTypes = ResumeLambda(0, pagingItems)
    val itemContent = ItemsLambda(1, pagingItems)
    items(count, itemKeys, contentTypes, itemContent)
    if (pagingItems.loadState.append == loading) {
        item("AppendLoadingItem", content = ListItemSingletons.appendLoadingItem)
    }
}
