/*
 * Wraps the list-and-detail layout as a composable function object: the constructor captures the
 * detail state, the document list and four callbacks, and invoke hands them unchanged to
 * ListAndDetail. ObleRiaScreen builds a new instance inside its content lambda and calls it at
 * once.
 */
package app.checkout.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.bill.Bill
import parked.listanddetail.ListAndDetail
import app.parked.detail.ParkedDocumentDetailScreenUiState
import obleria.ParkedDocumentListItemUiState

/**
 * Holds no state of its own; every field is only read in invoke.
 */
internal class ObleRiaContentLambda(
    private val viewState: ParkedDocumentDetailScreenUiState,
    private val documents: List<ParkedDocumentListItemUiState>,
    private val itemClick: (Bill.BillId) -> Unit,
    private val openInSale: (Bill.BillId) -> Unit,
    private val actions: (String) -> Unit,
    private val openWrapper: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Small padding is applied whatever the visibility. onActions gets the search-input
        // callback and onDetailAction the open-selected callback, as ObleRiaScreen wires them.
        ListAndDetail(
            viewState = viewState,
            documents = documents,
            onItemClicked = itemClick,
            onOpenInSale = openInSale,
            onActions = actions,
            onDetailAction = openWrapper,
            modifier = Modifier
                .padding(LocalSpacing.current.small)
        )
    }
}
