/*
 * Immutable snapshot of everything the cancellation form shows: the reason options and the chosen
 * reason, four text inputs, the picked date and time, an optional info message and the chosen
 * customer. Every field has a default, so an empty form needs no arguments.
 */
package app.ui.reminder

import androidx.compose.ui.text.input.TextFieldValue
import app.datepicker.DateTimePickerValue
import app.text.TextBlock
import ui.infomessage.InfoMessageUiState

data class BillCancellationDataScreenUiState(
    val reasons: List<TextBlock.TextItem> = emptyList(),
    val selectedReason: TextBlock.TextItem? = null,
    val documentType: TextFieldValue = TextFieldValue(),
    val documentNumber: TextFieldValue = TextFieldValue(),
    val closureNumber: TextFieldValue = TextFieldValue(),
    val cashRegisterNumber: TextFieldValue = TextFieldValue(),
    val selectedDateTime: DateTimePickerValue? = null,
    val infoMessageUiState: InfoMessageUiState? = null,
    val selectedCustomer: String? = null,
)
