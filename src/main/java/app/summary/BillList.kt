/*
 * Renders bill items as a lazy list, or a centred dimmed image and message when there are none. An
 * index of the first sale item drives a scroll effect that reruns whenever the item count changes,
 * and each row is drawn by an ArticleItemRenderer built from the caller's callbacks.
 */
package app.summary

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.bill.BillItem
import app.catalog2.BillItem as CatalogBillItem
import app.dimens.LocalExtendedTypography as LocalAppTypography
import app.dimens.LocalDimensions
import app.dimens.LocalDimensions as LocalImageSizes
import app.dimens.LocalSpacing
import app.flow.indexOfFirst

/**
 * Bill list composable - empty state when there are no items, otherwise a lazy column
 * keyed by the distance of each item from the end of the list
 */
@Composable
fun BillList(
    items: List<CatalogBillItem>,
    onItemClick: (CatalogBillItem) -> Unit,
    onSelectItem: (CatalogBillItem) -> Unit,
    onItemLongClick: (BillItem.BillItemId) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    state: LazyListState = rememberLazyListState(),
    showDetails: Boolean = false,
) {
    // Holds the Int? that indexOfFirst yields for the first SaleItem; remember(items) rebuilds it
    // only when a different list instance is passed.
    val previousHeadArticle: Int? by remember(items) {
        derivedStateOf { items.indexOfFirst { it is CatalogBillItem.SaleItem } }
    }
    // Re-scroll whenever the number of items changes
    LaunchedEffect(key1 = items.size) {
        // Runs on first composition and on every size change: an index of, say, 2 scrolls to row
        // 2, while a null one falls back to the top. Because scrollToItem returns Unit, the elvis
        // branch is reached only on null.
        previousHeadArticle
            ?.let { state.scrollToItem(it) }
            ?: state.scrollToItem(0)

    }
    // The empty branch never builds the LazyColumn, so state and contentPadding have no effect
    // there; both branches apply the caller's modifier.
    if (items.isEmpty()) {
        // Empty state
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(2131165476),
                contentDescription = null,
                modifier = Modifier
                    .padding(LocalSpacing.current.small)
                    .size(LocalImageSizes.current.large)
                    .alpha(0.3f)
            )
            Text(
                text = stringResource(R.string.view_bill_no_items),
                modifier = Modifier.alpha(0.7f),
                style = LocalAppTypography.current.material.body1
            )
        }
    } else {
        // Scroll position lives in the state parameter, which the effect above also moves;
        // reverseLayout false keeps index 0 at the top.
        LazyColumn(
            modifier = modifier,
            state = state,
            contentPadding = contentPadding,
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall),
            reverseLayout = false,
        ) {
            // Keys count down from the end, using the first matching index: with 3 items the first
            // row gets key 3 and the last key 1, so inserting at the front leaves existing keys
            // unchanged. Each row's renderer receives onSelectItem as onAuthorClick and is invoked
            // with this item scope and the row's index.
            items(
                items = items,
                key = { items.size - items.indexOf(it) },
                contentType = { null }
            ) { item ->
                ArticleItemRenderer(
                    items = items,
                    showDetails = showDetails,
                    onItemClick = onItemClick,
                    onAuthorClick = onSelectItem,
                    onItemLongClick = onItemLongClick
                )(this, items.indexOf(item))
            }
        }
    }
}
