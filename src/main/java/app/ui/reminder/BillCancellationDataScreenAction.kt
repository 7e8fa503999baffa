/*
 * Closed set of user events the cancellation data screen can send. ActionHandler handles every
 * variant in a single when expression, so a new variant needs a branch there.
 */
package app.ui.reminder

import androidx.compose.ui.text.input.TextFieldValue
import app.datepicker.DateTimePickerValue
import app.text.TextBlock
import ui.common.SnackbarResult

sealed interface BillCancellationDataScreenAction {

    data object Confirm : BillCancellationDataScreenAction
    data class SelectReason(val value: TextBlock.TextItem) : BillCancellationDataScreenAction
    data object SelectCustomer : BillCancellationDataScreenAction
    /**
     * The four update events carry the whole TextFieldValue, so the selection and composition
     * travel along with the text.
     */
    data class UpdateDocumentType(val value: TextFieldValue) : BillCancellationDataScreenAction
    data class UpdateClosureNumber(val value: TextFieldValue) : BillCancellationDataScreenAction
    data class UpdateDocumentNumber(val value: TextFieldValue) : BillCancellationDataScreenAction
    data class UpdateCashRegisterNumber(val value: TextFieldValue) : BillCancellationDataScreenAction
    data class OnInfoMessageResult(val result: SnackbarResult) : BillCancellationDataScreenAction
    /**
     * dateTime is nullable, and the handler stores it as given, null included.
     */
    data class SelectDateTime(val dateTime: DateTimePickerValue?) : BillCancellationDataScreenAction
}
