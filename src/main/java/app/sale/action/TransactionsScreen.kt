/*
 * Lays out the transactions screen as one padded row. The row holds a header fed only with the UI
 * state, a spacer, and then a type selector that gets the state and all three callbacks.
 */
package app.sale.action

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.components.DefaultSpacer as ComponentSpacer
import reason.ui.ReasonEvent
import app.dimens.LocalSpacing
import app.transactions.state.TransactionType
import app.transactions.state.TransactionsScreenUiState

@Composable
fun TransactionsScreen(
    state: TransactionsScreenUiState,
    onSelectTransactionType: (TransactionType) -> Unit,
    onReason: (ReasonEvent) -> Unit,
    onEvent: (TransactionsScreenEvent) -> Unit
) {

    // The same medium spacing value serves as both the outer padding and the gap between children.
    Row(
        modifier = Modifier.padding(LocalSpacing.current.medium),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)
    ) {
        BillingHeader(state)

        ComponentSpacer()

        // Only the selector receives callbacks, so every user action on this screen flows out
        // through it.
        TransactionTypeSelector(
            state,
            onSelectTransactionType,
            onReason,
            onEvent
        )
    }


}
