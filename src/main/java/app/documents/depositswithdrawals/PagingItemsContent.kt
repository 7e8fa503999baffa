package app.documents.depositswithdrawals

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.paging.compose.LazyPagingItems
import ui.dividers.PaddedBox

/**
 * Builds the per-index row content for the paged list. An entry read at an index may be null as a
 * placeholder, and then no item is drawn. Otherwise its title resource is resolved and the item is
 * drawn. With five items, indices 0 to 3 get a separator and index 4 does not.
 */
fun PagingItemsContent(
    pagingItems: LazyPagingItems<DepositsAndWithdrawalsItemUiState>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    pagingItems[index]?.let { item ->
        DepositsAndWithdrawalsItem(
            title = stringResource(item.title),
            dateTime = item.dateTime,
            price = item.price,
            cashierInfo = item.cashierInfo
        )
    }
    // Separator between items, none after the last one
    if (index < pagingItems.itemCount - 1) {
        PaddedBox()
    }
}
