/*
 * Composes the deposit/withdraw screen's parts from TransactionsScreenUiState and reports user
 * input as events. The type buttons report a TransactionType, after which the state carries a
 * deposit or withdraw form. TransactionTypeSelector then draws that form's amount, reasons and
 * keypad, turning keypad Enter into ConfirmClicked. The last-document-copy parts map the dialog's
 * two buttons to CancelClicked and CloseClicked.
 */
package app.sale.action

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.datepicker.ConfirmDialogContent
import app.dimens.LocalSpacing
import app.keyboard.ButtonMode
import app.keyboard.EnterAction
import app.keyboard.KeyboardPanel
import app.reason.ui.showStatefulField
import app.textfield.UiState
import app.transactions.state.TransactionType
import app.transactions.state.TransactionsScreenUiState
import reason.ui.ReasonEvent
import res.ids.R

/** The screen's instruction until a transaction type is chosen. */
@Composable
internal fun BillingHeader(state: TransactionsScreenUiState) {
    if (state.activeTransaction == null) Text(stringResource(R.string.transactions_screen_instructions))
}

/**
 * The deposit and withdraw buttons (each as the settings allow it), then the chosen form: its
 * amount, its reasons and the keypad, whose Enter confirms the amount.
 */
@Composable
internal fun TransactionTypeSelector(
    state: TransactionsScreenUiState,
    onSelectTransactionType: (TransactionType) -> Unit,
    onReason: (ReasonEvent) -> Unit,
    onEvent: (TransactionsScreenEvent) -> Unit,
) {
    val spacing = LocalSpacing.current.medium
    Column(verticalArrangement = Arrangement.spacedBy(spacing)) {
        Row(horizontalArrangement = Arrangement.spacedBy(spacing)) {
            // A null access flag still enables the button; only an explicit false disables it.
            Button({ onSelectTransactionType(TransactionType.DEPOSIT) }, enabled = state.accessDepositEnabled != false) {
                Text(stringResource(R.string.deposit))
            }
            Button({ onSelectTransactionType(TransactionType.WITHDRAW) }, enabled = state.accessWithdrawEnabled != false) {
                Text(stringResource(R.string.withdraw))
            }
        }
        val deposit = state.depositScreenUiState
        val withdraw = state.withdrawScreenUiState
        // A deposit form wins over a withdraw form when both are set. With neither, or with no
        // reasons state, drawing stops after the type buttons.
        val amount = deposit?.amount?.text ?: withdraw?.inputFieldValue ?: return@Column
        val reasons = deposit?.reasonUiState ?: withdraw?.reasonUiState ?: return@Column
        // The deposit amount is read-only, so it changes only through the keypad, while the
        // withdraw amount also accepts typed text.
        OutlinedTextField(
            value = amount,
            onValueChange = { onEvent(TransactionsScreenEvent.InputEvent.InputFieldValueChange(it)) },
            readOnly = deposit != null,
            isError = (deposit?.inputFieldUiState ?: withdraw?.inputFieldUiState) is UiState.ErrorState,
            label = { Text(stringResource(R.string.financialAmountEnter)) },
        )
        // With an empty reasons list, the reasons field is left out.
        if (reasons.reasons.isNotEmpty()) showStatefulField(Modifier, reasons, onReason)
        // Enter confirms the amount, and every other key goes on wrapped as an
        // AmountKeyboardEvent.
        KeyboardPanel({ key ->
            onEvent(if (key is EnterAction) ConfirmClicked else TransactionsScreenEvent.AmountKeyboardInput.AmountKeyboardEvent(key))
        }, mode = ButtonMode.DefaultMode)
    }
}

@Composable
internal fun LastDocumentCopyTitle() = Text(stringResource(R.string.last_document_copy_title))

/** Leaving without the copy, or closing the question. */
@Composable
internal fun LastDocumentCopyContent(onAction: (TransactionsScreenEvent) -> Unit) {
    Column {
        Text(stringResource(R.string.last_document_copy_message))
        // Cancel sends CancelClicked and confirm sends CloseClicked, for the handler to act on.
        ConfirmDialogContent(onCancel = { onAction(CancelClicked) }, onConfirm = { onAction(CloseClicked) })
    }
}
