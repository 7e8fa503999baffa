/*
 * Wraps CheckoutScreenContent as a composable object. It forwards, in that order, the screen
 * state, event handler, RenteVelUiState, reason handler and settings action given at construction.
 */
package checkout.presentation

import androidx.compose.runtime.Composable
import app.rentevel.presentation.RenteVelUiState
import app.sale.action.TransactionsActionHandler
import app.sale.action.TransactionsReasonHandler
import app.ui.notesection.SettingsActionLambda
import checkout.ui.CheckoutCompactScreenUiState

class CheckoutContent(
    private val state: CheckoutCompactScreenUiState,
    private val onEvent: TransactionsActionHandler,
    private val formatter: RenteVelUiState,
    private val onAction: TransactionsReasonHandler,
    private val options: SettingsActionLambda,
) {
    @Composable
    operator fun invoke() {
        CheckoutScreenContent(state, onEvent, formatter, onAction, options)
    }
}
