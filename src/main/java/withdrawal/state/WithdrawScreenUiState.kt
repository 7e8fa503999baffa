/*
 * Holds the whole withdraw screen state as one immutable value. Every field has a default, so the
 * empty constructor gives a loading input field with no error, messages, reason input or payment
 * types, and the copy dialog hidden.
 */
package withdrawal.state

import app.feedback.state.ReasonUiState
import app.textfield.UiState
import payment2.PaymentType
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

data class WithdrawScreenUiState(

    val isLoading: Boolean = false,
    val errorMessage: ErrorMessage? = null,
    val infoMessageUiState: InfoMessageUiState? = null,
    val infoMessage: StringResource? = null,
    val inputFieldValue: String = "",
    val inputFieldUiState: UiState = UiState.LoadingState,
    val availableCashBalance: String = "",
    val trailingIconText: String = "",
    val paymentTypes: List<PaymentType> = emptyList(),
    val reasonUiState: ReasonUiState = ReasonUiState(),
    val requestLastDocumentCopyDialogVisible: Boolean = false,
)
