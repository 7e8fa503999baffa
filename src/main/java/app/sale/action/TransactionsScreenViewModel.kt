/*
 * Holds the transactions screen's own state, a selected type and a submitting flag, in mutable
 * flows. It combines them with the withdraw and deposit form states and two settings flags into
 * one UI state flow. On creation it launches InitialTypeObserver in the view model scope, which
 * writes the first selection back into selectedType.
 */
package app.sale.action

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sale.action.combine6Flows
import app.compose.stateInWhileSubscribed
import app.settings4.SettingsStore
import app.transactions.state.TransactionType
import app.transactions.state.TransactionsScreenUiState
import deposit.presentation.DepositScreenVmDelegateImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import withdraw.presentation.WithdrawViewModel as WithdrawVmDelegateImpl

class TransactionsScreenViewModel(
    vmScope: CoroutineScope,
    val withdrawFormSource: WithdrawVmDelegateImpl,
    val depositFormSource: DepositScreenVmDelegateImpl,
    remoteSettingsRepository: SettingsStore
) :
    ViewModel(vmScope) {

    /**
     * Null means no type is chosen; UiStateCombiner then exposes neither form and disables submit.
     */
    val selectedType = MutableStateFlow<TransactionType?>(null)


    /**
     * Starts false, and nothing in this class writes it, so it changes only through holders of
     * this public flow.
     */
    val submitting = MutableStateFlow(false)

    /** The reference number dialog's flag is the submitting flag: a deposit's confirm waits on it. */
    val referenceNumberDialogVisible get() = submitting

    /** The forms under the names that the screen's handlers use. */
    val depositComponent get() = depositFormSource
    val withdrawComponent get() = withdrawFormSource



    /**
     * The argument order must match UiStateCombiner's parameters: the email flag becomes
     * depositAvailable and the recent flag becomes withdrawAvailable.
     */
    val uiState = combine6Flows(
        withdrawFormSource.state,
        depositFormSource.screenState,
        remoteSettingsRepository.observeEmail(),
        remoteSettingsRepository.observeRecent(),
        submitting,
        selectedType,
        UiStateCombiner()
    ).stateInWhileSubscribed(viewModelScope, TransactionsScreenUiState())

    init {
        viewModelScope.launch {
            InitialTypeObserver(remoteSettingsRepository, this@TransactionsScreenViewModel).run()
        }

    }
}
