package invoice

import androidx.compose.ui.text.input.TextFieldValue as AutomaticPrintingDelayState
import app.textfield.UiState
import ui.error.ErrorMessage

/**
 * The invoice payment screen: the invoice's reference number and amount as typed, with their field
 * states. A cancellation (negative amount) comes from the route; editing the reference is allowed
 * only when the route brings none.
 */
internal data class InvoiceScreenUiState(
    val isCancellation: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: ErrorMessage? = null,
    val referenceNumber: AutomaticPrintingDelayState = AutomaticPrintingDelayState(),
    val referenceNumberUiState: UiState = UiState.LoadingState,
    val referenceNumberDialogVisible: Boolean = false,
    val amount: AutomaticPrintingDelayState = AutomaticPrintingDelayState(),
    val amountUiState: UiState = UiState.LoadingState,
    val currencySymbol: String? = null,
    val keyboardType: AmountInputType = AmountInputType.NUMERIC,
    val referenceEditEnabled: Boolean = true,
    val isExternalDocumentsSearchEnabled: Boolean = false,
)
