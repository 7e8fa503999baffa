/*
 * Lays out a reference search screen: a search field bound to the state's keyword sends each edit
 * to onInputChange, and a paged list below it is drawn according to the refresh load state. Both
 * the keyword and the paging items come from the caller, so the screen keeps no state of its own.
 */
package app.invoices.reference

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.ui.components.PreviewTinySpacing as TinySpacing
import app.ui.components3.CenteredContent
import app.search.ui.SearchInputTextField
import app.dimens.LocalSpacing
import androidx.compose.foundation.lazy.LazyColumn
import invoice.ui.InvoiceItemUiState
import invoice.ui.InvoicesWithReferenceScreenUiState

/**
 * The field shows only state.keyword, so typed text appears only once the caller feeds the value
 * from onInputChange back into state.
 */
@Composable
internal fun InvoicesWithReferenceScreen(
    state: InvoicesWithReferenceScreenUiState,
    lazyPagingItems: LazyPagingItems<InvoiceItemUiState>,
    onInputChange: InputChangeReference
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        TinySpacing()

        SearchInputTextField(
            modifier = Modifier.padding(LocalSpacing.current.extraSmall),
            value = state.keyword,
            label = stringResource(id = R.string.reference_search_label),
            onValueChange = onInputChange,
            autoFocus = false
        )

        // Only the refresh state decides what is drawn, so append loads or append errors never
        // swap out the list.
        when (lazyPagingItems.loadState.refresh) {
            LoadState.Loading -> CenteredContent(Modifier)

            is LoadState.Error -> Unit

            is LoadState.NotLoading -> {
                // weight(1f) gives the list only the height left under the spacer and search field
                // inside the full-size Column.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .padding(LocalSpacing.current.small)
                ) {
                    lazyChargeLineListContent(pagingItems = lazyPagingItems)
                }
            }
        }
    }
}
