/*
 * Connects the invoices view model to its screen: UI state is collected with lifecycle awareness,
 * paged items are collected into LazyPagingItems, and onQueryChange is passed down as the
 * callback.
 */
package app.invoices.reference

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems

@Composable
fun ScanLoginCodeScreen(viewModel: InvoicesWithReferenceViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val items = viewModel.pagedItemsFlow.collectAsLazyPagingItems()
    val callback = viewModel::onQueryChange
    InvoicesWithReferenceScreen(state, items, callback)
}
