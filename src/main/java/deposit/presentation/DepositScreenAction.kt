package deposit.presentation

import androidx.compose.ui.text.input.TextFieldValue
import app.keyboard.KeyboardAction
import ui.common.SnackbarResult

/**
 * What the deposit screen sends to DepositScreenVmDelegateImpl.onAction: the amount's and the
 * reference number's keyboards, confirming the amount, the dialogs' answers, scanning the
 * reference number, the copy of the last document, and navigating up.
 */
sealed interface DepositScreenAction {
    data object InputConfirm : DepositScreenAction
    data object OtherAction : DepositScreenAction
    data class UpdateReferenceNumber(val value: TextFieldValue) : DepositScreenAction
    data object ScanReferenceNumber : DepositScreenAction
    data object CancelErrorDialog : DepositScreenAction
    data object ConfirmErrorDialog : DepositScreenAction
    data object CancelInfoDialog : DepositScreenAction
    data object NavigateUp : DepositScreenAction
    data class InfoMessageResult(val result: SnackbarResult) : DepositScreenAction
    data class AmountKeyboardEvent(val event: KeyboardAction) : DepositScreenAction
    data class ReferenceNumberKeyboardEvent(val event: KeyboardAction) : DepositScreenAction
    data object StopPrinting : DepositScreenAction
    data object PrintLastDocumentCopy : DepositScreenAction
}
