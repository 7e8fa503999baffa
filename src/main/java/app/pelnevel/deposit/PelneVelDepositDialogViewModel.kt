/*
 * Drives the deposit dialog. A confirmed amount runs the deposit use case in viewModelScope, and a
 * loading flag is set around the call. Afterwards a success message or an inconsistency message is
 * stored. The loading flag, the message and the currency flow are merged into one
 * PelneVelDepositUiState stream for the screen. Acknowledging the message clears it and navigates
 * back, and cancelling also navigates back.
 */
package app.pelnevel.deposit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dialog2.DialogEvent
import app.events.EventSink
import app.opendeposit.OpenDayDepositNativeProtocolUseCase
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
internal class PelneVelDepositDialogViewModel @Inject constructor(
    private val navigationManager: EventSink,
    private val interactor: OpenDayDepositNativeProtocolUseCase,
    private val currencyProvider: CurrencyProvider,
    private val dismissHandler: BackNavigationVmDelegateImpl,
    vmScope: CoroutineScope,
) : ViewModel(vmScope) {

    private val uiState = MutableStateFlow<InfoMessageUiState?>(null)
    private val isLoadingState = MutableStateFlow(false)

    /**
     * combine emits only after all three flows have each emitted once, then again whenever any of
     * them changes.
     */
    val state: Flow<PelneVelDepositUiState> = combine(
        isLoadingState, uiState, currencyProvider.currencyFlow()
    ) { isLoading, infoMessage, currencySymbol ->
        PelneVelDepositUiState(
            isLoading = isLoading,
            infoMessageUiState = infoMessage,
            currencySymbol = currencySymbol
        )
    }

    fun dismiss() {
        dismissHandler.navigateBack()
    }

    fun onAction(action: DialogEvent) {
        when (action) {

            // dialog ui events
            DialogEvent.CancelDialog -> dismiss()

            is DialogEvent.DepositAmountConfirm -> {
                viewModelScope.launch {
                    // Loading is set before the suspending call, so the screen switches to the
                    // Toolbar branch while the use case runs.
                    isLoadingState.value = true
                    val result = interactor(action.amount)
                    // A false result gives a progress-variant message instead of a success
                    // message. Either way, the user ends with a message to acknowledge.
                    if (result) {
                        uiState.value = InfoMessageUiState(
                            type = ActionVariant.SuccessVariant,
                            message = StringResource(resId = R.string.day_opening_deposit_success)
                        )
                    } else {
                        uiState.value = InfoMessageUiState(
                            type = ActionVariant.ProgressVariant.DefaultProgressVariant,
                            message = StringResource(resId = R.string.day_opening_deposit_situation_inconsistent)
                        )
                    }
                    // Loading is cleared only after the message is set, so when it drops the
                    // screen shows the result dialog, not the input form.
                    isLoadingState.value = false
                }
            }

            is DialogEvent.InfoMessageResult -> {
                // Clearing the message before navigating back keeps the result dialog branch from
                // being chosen again on a later recomposition.
                uiState.value = null
                dismiss()
            }
        }
    }
}
