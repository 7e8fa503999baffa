/*
 * Sealed set of user intents that the invoice screen sends to the view model's onAction, so a when
 * over them can be exhaustive.
 */
package invoice

import androidx.compose.ui.text.input.TextFieldValue
import app.keyboard.KeyboardAction

sealed interface InvoiceScreenAction {
    data object NavigateUp : InvoiceScreenAction
    data object Scan : InvoiceScreenAction

    data object SearchDocument : InvoiceScreenAction
    /**
     * Carries the full TextFieldValue, so the selection and composition range travel along with
     * the text.
     */
    data class UpdateAmount(val textFieldValue: TextFieldValue) : InvoiceScreenAction
    data class UpdateReferenceNumber(val textFieldValue: TextFieldValue) : InvoiceScreenAction

    data class AmountKeyEvent(val event: KeyboardAction) : InvoiceScreenAction

    data object Confirm : InvoiceScreenAction
    data object ToggleKeyboardType : InvoiceScreenAction
    data object ResetProgress : InvoiceScreenAction
    data object RetryConfirm : InvoiceScreenAction

    data class ReferenceNumberKeyEvent(val event: KeyboardAction) : InvoiceScreenAction
}
