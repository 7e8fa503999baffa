/*
 * Immutable notes screen state that starts empty, loading and with saving disabled.
 */
package app.billpayment.notes

import app.bill.BillItemNote

internal data class AddBillItemNotesUiState(
    val notes: List<BillItemNote> = emptyList(),
    val isLoading: Boolean = true,
    val isSaveButtonEnabled: Boolean = false
)
