package app.paging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import app.bill.Bill
import app.billing3.CompletedDocumentListItemUiState
import app.dimens.LocalSpacing

/**
 * Container composable for paging-aware lists with load state handling.
 *
 * This composable wraps a [LazyColumn] with standard loading indicators for both
 * prepend and append operations, displaying loading items when data is being fetched.
 *
 * ## Features
 *
 * - Automatic loading item display at top and bottom
 * - Spaced item layout with consistent padding
 *
 * ## Design System Integration
 *
 * - [LocalSpacing.small] - Space between list items
 *
 * @param pagedItems The paged items with loading state.
 * @param onAction Callback invoked with the id of a document's bill.
 * @param modifier Modifier for the list.
 */
@Composable
public fun PagedList(
    pagedItems: LazyPagingItems<CompletedDocumentListItemUiState>,
    onAction: (Bill.BillId) -> Unit,
    modifier: Modifier = Modifier,
) {
    // spacing.small goes between every row, including the loader rows, so loaders get the same gap
    // as documents.
    val spacing = LocalSpacing.current

    // The builder reads loadState and itemCount whenever the list content is built. Loader rows
    // therefore appear and disappear as paging state changes.
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.small),
        content = PagedLazyColumnBuilder(pagedItems, onAction),
    )
}
