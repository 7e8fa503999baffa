/*
 * Builds the rows of the parked-document list inside a LazyColumn, one DocumentListItem per item.
 * A short click goes through ItemClickAction to onItemClick, and a long click goes through
 * DetailClickAction to onDetailClick. A row counts as selected only when selectedId is non-null
 * and equals its id.
 */
package obleria

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import app.bill.Bill
import app.documentlist.DocumentListItem

internal class ObleRiaLazyContent(
    private val items: List<ParkedDocumentListItemUiState>,
    private val selectedId: Bill.BillId?,
    private val onItemClick: (Bill.BillId) -> Unit,
    private val onDetailClick: (Bill.BillId) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Keys come from ParkedItemIdSelector, so bill ids must be unique within the list, because
        // Compose rejects duplicate lazy keys.
        scope.items(
            items = items,
            key = ParkedItemIdSelector,
        ) { item ->
            DocumentListItem(
                item = item.documentListItemUiState,
                onClick = ItemClickAction(onItemClick, item),
                onLongClick = DetailClickAction(onDetailClick, item),
                selected = selectedId != null && item.id == selectedId,
                content = @Composable {
                    Row {
                    }
                },
            )
        }
    }

}
