/*
 * Combines progress, field values, field UI states, dialog visibility, currency, keyboard type,
 * document source state and a search flag into one InvoiceScreenUiState. Most inputs pass straight
 * through; the cancellation flag and the reference-edit flag are read from the view model each
 * time the function is called.
 */
package invoice

import androidx.compose.ui.text.input.TextFieldValue as AutomaticPrintingDelayState
import app.feedback.state.ProgressUiState
import app.textfield.UiState
import app.scan.InvoiceSource.LoadState as DocumentSourceState

/**
 * Builds the invoice screen UI state from the combined inputs.
 */
internal class InvoiceStateFunction(
    private val viewModel: InvoiceScreenViewModel
) {
    operator fun invoke(
        progressState: ProgressUiState,
        referenceNumber: AutomaticPrintingDelayState,
        amount: AutomaticPrintingDelayState,
        amountUiState: UiState,
        referenceNumberUiState: UiState,
        referenceNumberDialogVisible: Boolean,
        displayCurrencySymbol: String?,
        currentKeyboardType: AmountInputType,
        currentDocSource: DocumentSourceState,
        isExternalDocumentsSearchEnabled: Boolean
    ): InvoiceScreenUiState {
        // Loading is shown if either the progress state or the document source is loading.
        // Reference editing is allowed only when the route's reference is null or blank, so a
        // reference of " " still enables editing.
        return InvoiceScreenUiState(
            isCancellation = viewModel.isNegative,
            isLoading = progressState.isLoading || (currentDocSource is DocumentSourceState.Loading),
            errorMessage = progressState.errorMessage,
            referenceNumber = referenceNumber,
            referenceNumberUiState = referenceNumberUiState,
            referenceNumberDialogVisible = referenceNumberDialogVisible,
            amount = amount,
            amountUiState = amountUiState,
            currencySymbol = displayCurrencySymbol,
            keyboardType = currentKeyboardType,
            referenceEditEnabled = viewModel.route.reference.isNullOrBlank(),
            isExternalDocumentsSearchEnabled = isExternalDocumentsSearchEnabled
        )
    }
}
