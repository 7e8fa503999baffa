/*
 * Holds the state of a deposit form: loading and message fields, the amount and reference number
 * text fields, the available cash balance text, the reason selection and whether the
 * last-document-copy dialog shows.
 */
package deposit.presentation

import app.feedback.state.ReasonUiState
import app.textfield.UiState
import androidx.compose.ui.text.input.TextFieldValue as AutomaticPrintingDelayState
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

/**
 * Defaults give the starting state: input field loading, empty text fields, reference number
 * editing off, dialog hidden.
 */
data class DepositScreenUiState(
    val isLoading: Boolean = false,
    val errorMessage: ErrorMessage? = null,
    val infoMessageUiState: InfoMessageUiState? = null,
    val infoMessage: StringResource? = null,
    val amount: AutomaticPrintingDelayState = AutomaticPrintingDelayState(),
    val inputFieldUiState: UiState = UiState.LoadingState,
    val availableCashBalance: String = "",
    val trailingIconText: String = "",
    val referenceNumber: AutomaticPrintingDelayState = AutomaticPrintingDelayState(),
    val referenceNumberEditEnabled: Boolean = false,
    val reasonUiState: ReasonUiState = ReasonUiState(),
    val requestLastDocumentCopyDialogVisible: Boolean = false,
)
