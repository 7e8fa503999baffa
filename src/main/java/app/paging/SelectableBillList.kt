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
 * PagedList whose rows can be selected: the document whose bill id is [selectedDocumentId] is
 * highlighted, and a click hands a row's bill id to [onItemClick].
 */
@Composable
fun SelectableBillList(
    selectedDocumentId: String?,
    state: LazyPagingItems<CompletedDocumentListItemUiState>,
    onItemClick: (Bill.BillId) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
        content = SelectablePagedLazyColumnBuilder(onItemClick, selectedDocumentId, state),
    )
}
