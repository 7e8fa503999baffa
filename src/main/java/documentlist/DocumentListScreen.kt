/*
 * Shows a paged document list under a search bar, and wraps both in a ResultPicker that handles
 * info messages. At runtime the compact view model supplies four things: the paged items, the UI
 * state, the action dispatcher and the item-click handler. In inspection mode, sample items and a
 * default UI state are used instead, with callbacks that ignore their input. Keyword edits and
 * scan clicks become search actions sent to onAction. A result from the info-message picker is
 * wrapped the same way, in OnInfoMessageResult.
 */
package documentlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.bill.Bill
import app.billing3.CompletedDocumentListItemUiState
import app.dimens.LocalSpacing
import app.dimens.Theme
import app.paging.PagedList
import app.paging.SearchBar
import app.ui.components.ResultPicker
import app.ui.sample.SampleItems
import documentlist2.DocumentListWithSearchBarUiState
import kotlinx.coroutines.flow.flowOf
import search.SearchAction as DocumentListWithSearchBarAction

@Composable
fun DocumentListCompact(
    modifier: Modifier = Modifier,
) {
    // Previews render with sample data instead of the view model.
    val isInspectionMode = LocalInspectionMode.current
    if (!isInspectionMode) {
        // This call happens only on this branch, so inspection rendering never asks Hilt for the
        // view model.
        val viewModel = hiltViewModel<DocumentListWithSearchBarCompactViewModel>()
        val documentsState = viewModel.pagedData.collectAsLazyPagingItems()
        // collectAsStateWithLifecycle collects only while the lifecycle is at least started, so
        // uiState keeps the last value it received in between.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        DocumentListWithSearchBar(
            documentsState = documentsState,
            uiState = uiState,
            onAction = viewModel::dispatch,
            onItemClick = { viewModel.openDocumentDetail(it) },
            modifier = modifier
        )
    } else {
        DocumentListCompactScreen(modifier)
    }
}

@Composable
private fun DocumentListWithSearchBar(
    documentsState: LazyPagingItems<CompletedDocumentListItemUiState>,
    uiState: DocumentListWithSearchBarUiState,
    onAction: (DocumentListWithSearchBarAction) -> Unit,
    onItemClick: (Bill.BillId) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes on ResultPicker rather than on the column. The column is passed
    // as the picker's trailing content.
    ResultPicker(
        uiState = uiState.infoMessageUiState,
        onResult = { result -> onAction(DocumentListWithSearchBarAction.OnInfoMessageResult(result)) },
        modifier = modifier
    ) {
        // The column starts from a plain Modifier because the outer modifier is already applied to
        // ResultPicker.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
            horizontalAlignment = Alignment.Start,
        ) {
            SearchBar(
                keyword = uiState.searchKeyword,
                onKeywordChange = { searchKeyword ->
                    onAction(DocumentListWithSearchBarAction.ChangeSearchKeyword(searchKeyword = searchKeyword))
                },
                onScanClick = { onAction(DocumentListWithSearchBarAction.Scan) },
            )
            // Item clicks skip onAction and hand the BillId straight to onItemClick, which at
            // runtime opens the document detail.
            PagedList(
                pagedItems = documentsState,
                onAction = onItemClick,
            )
        }
    }
}

@Composable
private fun DocumentListCompactScreen(modifier: Modifier = Modifier) {
    val samplePagingItems = SampleItems.sampleItems
    // Wrapping a single PagingData.from in flowOf gives the list one fixed page of sample items.
    val documentsState = flowOf(PagingData.from(samplePagingItems)).collectAsLazyPagingItems()
    // Theme wraps only this sample branch. The runtime branch draws with whatever theme the caller
    // provides.
    Theme {
        DocumentListWithSearchBar(
            uiState = DocumentListWithSearchBarUiState(),
            onAction = ActionCheckLambda.instance,
            documentsState = documentsState,
            onItemClick = ResultCheckLambda.instance,
            modifier = modifier,
        )
    }
}
