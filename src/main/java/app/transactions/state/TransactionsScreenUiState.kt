/*
 * Holds one screen's state: which transaction is active, whether deposit and withdrawal may be
 * opened, each one's own state, two dialog flags and submit.
 */
package app.transactions.state

import deposit.presentation.DepositScreenUiState
import withdrawal.state.WithdrawScreenUiState

/**
 * Every field has a default, so a call with no arguments gives all-null, all-false state.
 */
data class TransactionsScreenUiState(
    val activeTransaction: TransactionType? = null,
    val accessDepositEnabled: Boolean? = null,
    val accessWithdrawEnabled: Boolean? = null,
    val depositScreenUiState: DepositScreenUiState? = null,
    val withdrawScreenUiState: WithdrawScreenUiState? = null,
    val referenceNumberDialogVisible: Boolean = false,
    val requestLastDocumentCopyDialogVisible: Boolean = false,
    val submitEnabled: Boolean = false,
)
