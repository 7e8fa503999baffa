/*
 * Merges the two form states, two availability flags, the submitting flag and the selected type
 * into one TransactionsScreenUiState. Only the selected type's form state is passed on, the other
 * becomes null, and with no selection both are null.
 */
package app.sale.action

import app.transactions.state.TransactionType
import app.transactions.state.TransactionType.DEPOSIT
import app.transactions.state.TransactionType.WITHDRAW
import app.transactions.state.TransactionsScreenUiState
import withdrawal.state.WithdrawScreenUiState
import deposit.presentation.DepositScreenUiState

/**
 * Declared as a suspend function type, so an instance can be passed straight to combine6Flows as
 * its transform.
 */
internal class UiStateCombiner :
    suspend (WithdrawScreenUiState, DepositScreenUiState, Boolean, Boolean, Boolean, TransactionType?) -> TransactionsScreenUiState {
    override suspend fun invoke(
        withdrawState: WithdrawScreenUiState,
        depositState: DepositScreenUiState,
        depositAvailable: Boolean,
        withdrawAvailable: Boolean,
        submitting: Boolean,
        selectedType: TransactionType?
    ): TransactionsScreenUiState {

        val withdrawUiState = if (selectedType == WITHDRAW)
            withdrawState
        else
            null

        val depositUiState = if (selectedType == DEPOSIT)
            depositState
        else
            null

        // Only the form of the selected type decides whether submitting is possible
        val submitEnabled = when (selectedType) {
            // Example: a deposit form with a null inputFieldUiState and its last-document-copy
            // dialog visible gives true; a non-null inputFieldUiState gives false whatever the
            // dialog shows.
            DEPOSIT -> depositState.inputFieldUiState == null && depositState.requestLastDocumentCopyDialogVisible

            WITHDRAW -> withdrawState.inputFieldUiState == null && withdrawState.requestLastDocumentCopyDialogVisible


            else -> false
        }

        // The submitting flag is exposed as referenceNumberDialogVisible. Both
        // availability flags pass through unchanged, whatever type is selected.
        return TransactionsScreenUiState(
            activeTransaction = selectedType,
            accessDepositEnabled = depositAvailable,
            accessWithdrawEnabled = withdrawAvailable,
            depositScreenUiState = depositUiState,
            withdrawScreenUiState = withdrawUiState,
            referenceNumberDialogVisible = submitting,
            submitEnabled = submitEnabled
        )
    }
}
