/*
 * Wraps the bill panel in a Row so that its RowScope weights apply, passing the state and all
 * three callbacks through unchanged.
 */
package app.billing.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import reason.ui.ReasonEvent
import app.sale.action.TransactionsScreenEvent
import app.transactions.state.TransactionsScreenUiState

@Composable
fun BillItemsHost(
    state: TransactionsScreenUiState,
    onTransactionEvent: (TransactionsScreenEvent) -> Unit,
    onReasonEvent: (ReasonEvent) -> Unit,
    onSummaryEvent: (BillSummaryEvent) -> Unit
) {
    Row {
        BillItemsPanelContent(
            state = state,
            onReasonEvent = onReasonEvent,
            onTransactionEvent = onTransactionEvent,
            onSummaryEvent = onSummaryEvent
        )
    }
}
