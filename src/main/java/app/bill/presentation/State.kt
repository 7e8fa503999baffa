/*
 * Assembles the whole screen state from parts that were already computed, mostly passing them
 * through unchanged. isPrintEnabled sets the visibility of the last-document-copy dialog. Both
 * customer data fields come from the bill and are null when no bill is loaded.
 */
package app.bill.presentation

import app.billing.state.BillItemCancelUiState
import app.billing.state.BillUiStateWithLazyData
import app.billing.state.DocumentDetailUiState
import app.bill.Bill
import ui.error.ErrorMessage

internal class State {

    operator fun invoke(
        header: BillItemCancelUiState?,
        content: BillUiStateWithLazyData,
        errorMessage: ErrorMessage?,
        isProgressVisible: Boolean,
        isPrintEnabled: Boolean,
        billData: Bill?,
    ): DocumentDetailUiState {
        return DocumentDetailUiState(
            billItemCancelUiState = header,
            billUiStateWithLazyData = content,
            errorMessage = errorMessage,
            isLoading = isProgressVisible,
            requestLastDocumentCopyDialogVisible = isPrintEnabled,
            customerData = billData?.customerData,
            lantaZoCustomerData = billData?.lantaZoCustomerData,
        )
    }
}
