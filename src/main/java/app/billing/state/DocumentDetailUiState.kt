/*
 * Aggregates the document detail screen state: an optional item being cancelled, the bill's lazy
 * state starting at LoadingItems, an optional error, loading and dialog flags, and optional
 * customer data of two kinds.
 */
package app.billing.state

import app.bill.BillCustomerData
import app.bill.BillLantaZoCustomerData
import ui.error.ErrorMessage

internal data class DocumentDetailUiState(
    val billItemCancelUiState:BillItemCancelUiState? = null,
    val billUiStateWithLazyData: BillUiStateWithLazyData = BillUiStateWithLazyData.LoadingItems,
    val errorMessage: ErrorMessage? = null,
    val isLoading: Boolean = false,
    val requestLastDocumentCopyDialogVisible:Boolean = false,
    val customerData: BillCustomerData? = null,
    val lantaZoCustomerData:BillLantaZoCustomerData? = null,
)
