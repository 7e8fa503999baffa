/*
 * Shows the reason choices for a deposit or a withdrawal as a grid of cards with seven fixed
 * columns, passing each card the shared custom text, the selection state and the event callback.
 */
package app.billing.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import reason.ui.ReasonEvent
import app.transactions.state.TransactionsScreenUiState
import app.ui.components.ResponsiveGrid

@Composable
fun BillItemsScreen(
    modifier: Modifier,
    state: TransactionsScreenUiState,
    onEvent: (ReasonEvent) -> Unit
) {
    Box(modifier = modifier) {
        // Deposit reasons take priority; withdraw reasons are used only when the deposit state or
        // its reason state is null.
        val reasonsState = state.depositScreenUiState?.reasonUiState ?: state.withdrawScreenUiState?.reasonUiState
        val customReason = reasonsState?.customReasonText
        // When neither reason state exists, the Box is left empty and no grid is built.
        reasonsState?.let { reasonState ->
            ResponsiveGrid(
                GridCells.Fixed(7),
                modifier = Modifier,
                autoColumns = true
            ) { itemPadding ->

                for (reason in reasonState.reasons) {
                    // Each reason becomes its own grid item, in the order of the reasons list.
                    item {
                        ItemRowContent(
                            itemPadding = itemPadding,
                            item = reason,
                            customReasonText = customReason,
                            uiState = reasonState,
                            onEvent = onEvent
                        )
                    }
                }

            }

        }
    }

}
