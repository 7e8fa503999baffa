/*
 * Draws the transactions screen's amount pane: two buttons switch between deposit and withdraw.
 * Once either screen state is present, an amount field and a keypad follow. Keypad keys go to
 * onSummaryEvent, except Enter, which is sent as ConfirmClicked through onTransactionEvent.
 */
package app.billing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalSpacing
import app.keyboard.ButtonMode
import app.keyboard.EnterAction
import app.keyboard.KeyboardPanel
import app.sale.action.ConfirmClicked
import app.sale.action.TransactionsScreenEvent
import app.textfield.UiState
import app.transactions.state.TransactionType
import app.transactions.state.TransactionsScreenUiState
import res.ids.R

/** The amount keypad's input, which the summary pane sends apart from its other events. */
typealias BillSummaryEvent = TransactionsScreenEvent.AmountKeyboardInput

/**
 * The pane beside the reasons: the deposit and withdraw buttons, then the chosen transaction's
 * amount and its keypad, whose Enter confirms the amount.
 */
@Composable
fun BillSummaryBranch(
    modifier: Modifier,
    state: TransactionsScreenUiState,
    onTransactionEvent: (TransactionsScreenEvent) -> Unit,
    onSummaryEvent: (BillSummaryEvent) -> Unit
) {
    val spacing = LocalSpacing.current.medium
    Column(modifier, verticalArrangement = Arrangement.spacedBy(spacing)) {
        Row(horizontalArrangement = Arrangement.spacedBy(spacing)) {
            // A null access flag enables the button; only an explicit false disables it.
            Button({ onTransactionEvent(TransactionsScreenEvent.SetTransactionType(TransactionType.DEPOSIT)) }, enabled = state.accessDepositEnabled != false) {
                Text(stringResource(R.string.deposit))
            }
            Button({ onTransactionEvent(TransactionsScreenEvent.SetTransactionType(TransactionType.WITHDRAW)) }, enabled = state.accessWithdrawEnabled != false) {
                Text(stringResource(R.string.withdraw))
            }
        }
        val deposit = state.depositScreenUiState
        val withdraw = state.withdrawScreenUiState
        // The deposit amount wins over the withdraw input. With neither state, return@Column stops
        // after the buttons, so no field or keypad is drawn.
        val amount = deposit?.amount?.text ?: withdraw?.inputFieldValue ?: return@Column
        // With a deposit state the field is read-only, so its amount changes only through the
        // keypad; for withdraw, typed text goes out as InputFieldValueChange.
        OutlinedTextField(
            value = amount,
            onValueChange = { onTransactionEvent(TransactionsScreenEvent.InputEvent.InputFieldValueChange(it)) },
            readOnly = deposit != null,
            isError = (deposit?.inputFieldUiState ?: withdraw?.inputFieldUiState) is UiState.ErrorState,
            label = { Text(stringResource(R.string.financialAmountEnter)) },
        )
        // Enter confirms the amount instead of being passed on as a key.
        KeyboardPanel({ key ->
            if (key is EnterAction) onTransactionEvent(ConfirmClicked)
            else onSummaryEvent(TransactionsScreenEvent.AmountKeyboardInput.AmountKeyboardEvent(key))
        }, mode = ButtonMode.DefaultMode)
    }
}
