/*
 * Lays out the parked-document list as a LazyColumn inside a top-aligned Column, with extra-small
 * spacing from LocalSpacing between rows. ObleRiaLazyContent builds the rows and receives the
 * items, the selection and both click callbacks unchanged.
 */
package obleria

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.bill.Bill
import app.dimens.LocalSpacing

/**
 * Leaving selectedId at its default of null means no row is shown as selected.
 */
@Composable
internal fun Content(
    parkedDocumentListUiState: List<ParkedDocumentListItemUiState>,
    onItemClick: (Bill.BillId) -> Unit,
    onDetailClick: (Bill.BillId) -> Unit,
    modifier: Modifier = Modifier,
    selectedId: Bill.BillId? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the list the height the Column has left, so the rows scroll within that
        // space.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall),
            content = ObleRiaLazyContent(
                items = parkedDocumentListUiState,
                selectedId = selectedId,
                onItemClick = onItemClick,
                onDetailClick = onDetailClick,
            ),
        )
    }
}
