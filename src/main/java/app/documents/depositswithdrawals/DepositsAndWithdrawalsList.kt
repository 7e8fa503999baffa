/*
 * Shows paged deposit and withdrawal entries, chosen by the refresh load state: CenteredContent
 * while refreshing, nothing on error, and a lazy column once loaded. The column holds a fixed
 * spacer first, then a prepend-loading row only while earlier pages load, then the entries, then
 * an append-loading row only while later pages load.
 */
package app.documents.depositswithdrawals

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import app.dimens.LocalSpacing
import app.ui.components3.CenteredContent

@Composable
fun DepositsAndWithdrawalsList(
    lazyPagingItems: LazyPagingItems<DepositsAndWithdrawalsItemUiState>
) {
    val refreshingState = lazyPagingItems.loadState.refresh
    when (refreshingState) {
        LoadState.Loading -> CenteredContent(Modifier)
        is LoadState.Error -> Unit
        is LoadState.NotLoading -> LazyColumn(
            modifier = Modifier
                .fillMaxHeight()
                .padding(
                    all = LocalSpacing.current.small,
                ),
        ) {
            // A fixed string key keeps this row's identity stable across recompositions.
            item(
                key = "SmallSpacer",
                content = ItemLambdas.smallSpacerItem
            )
            if (lazyPagingItems.loadState.prepend == LoadState.Loading) {
                item(
                    key = "PrependLoadingItem",
                    content = ItemLambdas.prependLoadingItem
                )
            }
            // Each entry is keyed by its id through ItemIdSelector, so rows keep their identity as
            // pages arrive. The content lambda draws both the row and its separator.
            items(
                count = lazyPagingItems.itemCount,
                key = lazyPagingItems.itemKey(ItemIdSelector),
                contentType = lazyPagingItems.itemContentType(),
                itemContent = PagingItemsContent(lazyPagingItems)
            )
            if (lazyPagingItems.loadState.append == LoadState.Loading) {
                item(
                    key = "AppendLoadingItem",
                    content = ItemLambdas.appendLoadingItem
                )
            }
        }
    }
}
