/*
 * Runs the withdraw screen. The typed amount is validated when it is confirmed. The cash payment
 * types are then loaded: a single type is used at once, and several are offered in a sheet. The
 * chosen type starts the fiscal cash-out, and each of its states is turned into progress, error,
 * copy dialog or navigation state. All private flows are merged into a single screen state.
 */
package withdraw.presentation

import androidx.lifecycle.ViewModel
import app.bill.BillType
import app.common.presentation.orDefault
import app.common.presentation.toUiError
import app.compose.stateInWhileSubscribed
import app.evvovio.FinancialOperationNativeProtocolUseCase
import app.evvovio.FinancialOperationNativeProtocolUseCase.OperationState
import app.evvovio.OperationDirection
import app.evvovio.PaymentTypesUseCase
import app.feedback.state.ProgressUiState
import app.feedback.state.ReasonUiState
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import app.status.LoadState
import app.textfield.UiState
import closure.usecase.GetCurrentClosureIdUseCase
import garverex.delegate.BalanceVmDelegate
import garverex.delegate.PrintDocumentCopyVmDelegate
import garverex.delegate.ReasonsVmDelegateImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import payment2.PaymentType
import reason.ui.ReasonEvent
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource
import withdrawal.state.PaymentTypesUiState
import withdrawal.state.WithdrawScreenUiState

/**
 * The withdraw screen's view model: the amount typed on the keyboard, the cash payment type picked
 * in the sheet, and the cash-out document that FinancialOperationNativeProtocolUseCase sends to
 * the fiscal module with the selected reason.
 */
class WithdrawViewModel(
    private val operation: FinancialOperationNativeProtocolUseCase,
    private val paymentTypes: PaymentTypesUseCase,
    private val balance: BalanceVmDelegate,
    private val reasons: ReasonsVmDelegateImpl,
    private val documentCopy: PrintDocumentCopyVmDelegate,
    private val currentClosureId: GetCurrentClosureIdUseCase,
    private val backNavigation: BackNavigationVmDelegateImpl,
    private val vmScope: CoroutineScope,
) : ViewModel(vmScope) {

    private val progressState = MutableStateFlow(ProgressUiState())
    private val infoMessageState = MutableStateFlow<InfoMessageUiState?>(null)
    private val paymentTypesState = MutableStateFlow(PaymentTypesUiState())
    private val amountState = MutableStateFlow("")
    private val inputState = MutableStateFlow<UiState>(UiState.LoadingState)
    /**
     * True shows the last document copy dialog. It is set when the printer runs out of paper, or
     * when a finished operation asks for a copy.
     */
    private val copyDialogState = MutableStateFlow(false)

    /**
     * Because combine over a list loses the element types, each value is cast by its index, so the
     * list order must match the casts. The eighth entry is a constant empty string.
     */
    val state: StateFlow<WithdrawScreenUiState> = combine(
        listOf(
            progressState, infoMessageState, paymentTypesState, balance.formattedBalance, amountState,
            inputState, reasons.store.reasonsFlow, flowOf(""), copyDialogState,
        )
    ) { values ->
        WithdrawStateCombiner()(
            values[0] as ProgressUiState,
            values[1] as InfoMessageUiState?,
            values[2] as PaymentTypesUiState,
            values[3] as String,
            values[4] as String,
            values[5] as UiState,
            values[6] as ReasonUiState,
            values[7] as String,
            values[8] as Boolean,
        )
    }.stateInWhileSubscribed(vmScope, WithdrawScreenUiState())

    init {
        // The reasons delegate must know it serves withdrawals before reasons are chosen. The
        // balance is loaded once, when the screen opens.
        reasons.setType(OperationDirection.WITHDRAW)
        vmScope.launch { balance.refreshBalance() }
    }

    fun onAction(action: WithdrawAction) {
        when (action) {
            is WithdrawAction.InputFieldValueChange -> {
                amountState.value = action.value
                // Each edit puts the field back into its loading state, which clears an earlier
                // amount error.
                inputState.value = UiState.LoadingState
            }
            // Confirming the field and confirming the error dialog both run the validation again
            // from the start.
            WithdrawAction.InputConfirm, WithdrawAction.ConfirmErrorDialog -> confirmAmount()
            is WithdrawAction.PaymentTypeSelected -> {
                // The sheet closes before the withdrawal starts.
                paymentTypesState.value = PaymentTypesUiState()
                withdraw(action.type)
            }
            WithdrawAction.PaymentTypeCanceled -> paymentTypesState.value = PaymentTypesUiState()
            WithdrawAction.CloseErrorDialog -> progressState.value = ProgressUiState()
            // Only the info message is cleared, so loading and error stay as they are.
            WithdrawAction.CancelInfoDialog -> progressState.value = progressState.value.copy(infoMessage = null)
            WithdrawAction.NavigateUp -> backNavigation.navigateBack()
            is WithdrawAction.InfoMessageResult -> {
                infoMessageState.value = null
                backNavigation.navigateBack()
            }
            // The last document copy dialog: print the copy, or leave without it.
            ConfirmClicked -> {
                copyDialogState.value = false
                // If printing the copy fails, the error is shown through the progress state.
                documentCopy.printLastDocumentCopy { error -> progressState.value = ProgressUiState(errorMessage = error) }
            }
            CloseClicked -> {
                copyDialogState.value = false
                backNavigation.navigateBack()
            }
        }
    }

    fun onReasonAction(action: ReasonEvent) {
        reasons.handleAction(action)
    }

    /** A valid positive amount offers the payment types that a withdrawal may take. */
    private fun confirmAmount() {
        // Any earlier progress or error is cleared first.
        progressState.value = ProgressUiState()
        val amount = amountOrNull()
        if (amount == null) {
            inputState.value = UiState.ErrorState(ErrorMessage(StringResource(R.string.financialAmountEnter)))
            return
        }
        vmScope.launch {
            progressState.value = ProgressUiState(isLoading = true)
            // Waits for the first loaded result of the payment types, skipping the Loading states.
            when (val types = paymentTypes.first { it !is LoadState.Loading }) {
                is LoadState.Success -> {
                    progressState.value = ProgressUiState()
                    // A single type needs no choice.
                    if (types.data.size == 1) withdraw(types.data.single())
                    else paymentTypesState.value = PaymentTypesUiState(types.data)
                }
                is LoadState.Failure -> progressState.value = ProgressUiState(errorMessage = types.type.toUiError())
                LoadState.Loading -> Unit
            }
        }
    }

    /**
     * A comma is read as a decimal point, so "12,50" gives 12.5. Empty text, "abc", "0" and "-3"
     * all give null.
     */
    private fun amountOrNull(): Double? =
        amountState.value.replace(',', '.').toDoubleOrNull()?.takeIf { it > 0.0 }

    private fun withdraw(paymentType: PaymentType) {
        // The amount is read again, so an edit made after confirming counts; an invalid amount
        // starts nothing.
        val amount = amountOrNull() ?: return
        vmScope.launch {
            // Passes the amount, the chosen type, the withdraw bill type, the current closure id
            // and the selected reason's text, then follows each state that the operation emits.
            operation(
                amount, paymentType, BillType.Withdraw, currentClosureId().value, null, reasons.getSelectedReasonText(),
            ).collect { result ->
                when (result) {
                    OperationState.Loading -> progressState.value = ProgressUiState(isLoading = true)
                    is OperationState.Failure -> progressState.value = ProgressUiState(errorMessage = result.type.toUiError().orDefault())
                    // When the paper runs out, the amount is kept and a copy of the last document
                    // is offered.
                    OperationState.Problem.OutOfPaper -> {
                        progressState.value = ProgressUiState()
                        copyDialogState.value = true
                    }
                    is OperationState.Problem.General -> {
                        progressState.value = ProgressUiState()
                        // After this state the balance is reloaded and the amount cleared. Then
                        // the copy dialog opens if the result asks for a copy, and the screen
                        // closes otherwise.
                        balance.refreshBalance()
                        amountState.value = ""
                        if (result.requestDocumentCopy) copyDialogState.value = true else backNavigation.navigateBack()
                    }
                }
            }
        }
    }

}
