/*
 * Places the reason grid and the bill summary side by side with a divider between them, splitting
 * the Row's width by weight.
 */
package app.billing.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import reason.ui.ReasonEvent
import app.sale.action.TransactionsScreenEvent
import app.transactions.state.TransactionsScreenUiState
import androidx.compose.material.Divider as PanelDivider

@Composable
fun RowScope.BillItemsPanelContent(
    state: TransactionsScreenUiState,
    onReasonEvent: (ReasonEvent) -> Unit,
    onTransactionEvent: (TransactionsScreenEvent) -> Unit,
    onSummaryEvent: (BillSummaryEvent) -> Unit
) {
    // Reasons (the remaining 40%)
    BillItemsScreen(
        modifier = Modifier.weight(1f - 0.6f),
        state = state,
        onEvent = onReasonEvent
    )

    PanelDivider()

    // The summary takes the 0.6 share; the two weights add up to 1, so the panes fill the row and
    // the divider takes only its own size.
    BillSummaryBranch(
        Modifier.weight(0.6f),
        state,
        onTransactionEvent,
        onSummaryEvent
    )
}
