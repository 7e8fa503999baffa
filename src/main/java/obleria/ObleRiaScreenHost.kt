/*
 * Composes the screen body: a search field above the parked-document list, with a tiny spacer
 * before each. Every change to the search text goes straight to onQueryChange. The list, the
 * selection and the click callbacks pass to Content unchanged, and the caller's modifier applies
 * only to the outer Column.
 */
package obleria

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.bill.Bill
import app.search.ui.SearchInputTextField
import app.ui.components.PreviewTinySpacing

@Composable
internal fun Host(
    parkedDocumentListUiState: List<ParkedDocumentListItemUiState>,
    onQueryChange: (String) -> Unit,
    onItemClick: (Bill.BillId) -> Unit,
    onDetailClick: (Bill.BillId) -> Unit,
    modifier: Modifier,
    selectedId: Bill.BillId?,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PreviewTinySpacing()
        SearchInputTextField(
            placeholder = stringResource(R.string.search),
            onValueChange = onQueryChange,
            autoFocus = false,
        )
        PreviewTinySpacing()
        // Items and callbacks are passed by position, so their order must match Content's
        // parameters. Content gets no modifier and uses its default.
        Content(
            parkedDocumentListUiState,
            onItemClick,
            onDetailClick,
            selectedId = selectedId,
        )
    }
}
