package documentlist

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import app.bill.Bill

/**
 * The completed documents beside their detail on a tablet: the searchable list with [billId]
 * selected; a click selects another document through [onSelectedBillIdChange].
 */
@Composable
fun DocumentListWithSearchBar(
    modifier: Modifier,
    color: Color,
    billId: String?,
    onSelectedBillIdChange: (Bill.BillId) -> Unit,
) {
    val viewModel: DocumentListWithSearchBarViewModel = hiltViewModel()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val documents = viewModel.pagedData.collectAsLazyPagingItems()
    Surface(modifier = modifier, color = color) {
        DocumentListWithSearchBarLayout(uiState, viewModel::dispatch, billId.orEmpty(), documents, onSelectedBillIdChange)
    }
}
