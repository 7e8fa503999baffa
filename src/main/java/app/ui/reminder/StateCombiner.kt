/*
 * Maps the nine combined form values into one BillCancellationDataScreenUiState whose field names
 * differ from the parameter names: amountState fills documentType, statusState fills
 * closureNumber, noteState fills documentNumber and draftState fills cashRegisterNumber. Only the
 * customer's name is taken from the bill, so a missing bill or customer gives a null
 * selectedCustomer.
 */
package app.ui.reminder

import androidx.compose.ui.text.input.TextFieldValue
import app.bill.Bill
import app.datepicker.DateTimePickerValue
import app.text.TextBlock
import ui.infomessage.InfoMessageUiState

class StateCombiner {
    operator fun invoke(
        bill: Bill?,
        reasons: List<TextBlock.TextItem>,
        selectedReason: TextBlock.TextItem?,
        amountState: TextFieldValue,
        noteState: TextFieldValue,
        statusState: TextFieldValue,
        draftState: TextFieldValue,
        customerInfo: DateTimePickerValue?,
        dateInfo: InfoMessageUiState?,
    ): BillCancellationDataScreenUiState {
        val customerName = bill?.customerData?.name
        return BillCancellationDataScreenUiState(
            reasons = reasons,
            selectedReason = selectedReason,
            documentType = amountState,
            documentNumber = noteState,
            closureNumber = statusState,
            cashRegisterNumber = draftState,
            selectedDateTime = customerInfo,
            infoMessageUiState = dateInfo,
            selectedCustomer = customerName,
        )
    }
}
