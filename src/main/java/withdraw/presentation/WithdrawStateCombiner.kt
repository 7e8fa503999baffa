/*
 * Builds one WithdrawScreenUiState by copying fields from several separate state pieces, without
 * computing anything or keeping any state.
 */
package withdraw.presentation

import withdrawal.state.PaymentTypesUiState
import withdrawal.state.WithdrawScreenUiState
import ui.infomessage.InfoMessageUiState
import app.feedback.state.ProgressUiState
import app.feedback.state.ReasonUiState
import app.textfield.UiState as TextFieldUiState

/**
 * Loading, error and info message all come from progressState, while accountNumber fills
 * availableCashBalance, vatNumber fills trailingIconText and showVatDialog sets
 * requestLastDocumentCopyDialogVisible, so callers must pass values in exactly those slots; invoke
 * is suspend and so must run from a coroutine.
 */
class WithdrawStateCombiner {
    /**
     * Combines all parts of the Withdraw screen into a unified [WithdrawScreenUiState].
     */
    suspend operator fun invoke(
        progressState: ProgressUiState,
        infoMessageState: InfoMessageUiState?,
        paymentTypesState: PaymentTypesUiState,
        accountNumber: String,
        amount: String,
        inputState: TextFieldUiState,
        reason: ReasonUiState,
        vatNumber: String,
        showVatDialog: Boolean,
    ) = WithdrawScreenUiState(
        isLoading = progressState.isLoading,
        errorMessage = progressState.errorMessage,
        infoMessageUiState = infoMessageState,
        infoMessage = progressState.infoMessage,
        availableCashBalance = accountNumber,
        inputFieldUiState = inputState,
        inputFieldValue = amount,
        trailingIconText = vatNumber,
        paymentTypes = paymentTypesState.payments,
        reasonUiState = reason,
        requestLastDocumentCopyDialogVisible = showVatDialog
    )
}
