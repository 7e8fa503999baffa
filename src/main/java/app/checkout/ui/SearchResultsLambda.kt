/*
 * Renders the parked document search list through Host, adding extra-small padding only when
 * visible is true and never marking an item as selected.
 */
package app.checkout.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.bill.Bill
import obleria.Host
import obleria.ParkedDocumentListItemUiState

class SearchResultsLambda(
    private val visible: Boolean,
    private val documents: List<ParkedDocumentListItemUiState>,
    private val actions: (String) -> Unit,
    private val detail: (Bill.BillId) -> Unit,
    private val openHandler: (Bill.BillId) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val searchModifier = if (visible) {
            Modifier.padding(LocalSpacing.current.extraSmall)
        } else {
            Modifier
        }

        // onDetailClick gets the detail callback and onItemClick gets openHandler, so in
        // ParkedDocumentsScreen a plain item click reaches openInSale.
        Host(
            parkedDocumentListUiState = documents,
            onQueryChange = actions,
            onDetailClick = detail,
            onItemClick = openHandler,
            modifier = searchModifier,
            selectedId = null
        )
    }
}
