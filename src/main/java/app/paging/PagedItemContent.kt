package app.paging

import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.bill.Bill
import app.billing3.CompletedDocumentListItemUiState
import app.documentlist.DocumentListItem

/**
 * One row of PagedList: the document at [index], which hands its bill id to [onAction] when clicked. A
 * placeholder that is not loaded yet shows nothing.
 */
@Composable
internal fun PagedItemContent(
    index: Int,
    pagedItems: LazyPagingItems<CompletedDocumentListItemUiState>,
    onAction: (Bill.BillId) -> Unit,
) {
    val item = pagedItems[index] ?: return
    DocumentListItem(item.documentListItemUiState, ItemSelectAction(onAction, item))
}
