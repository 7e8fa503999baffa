/*
 * Immutable display state for one bill; amounts, dates and rounding arrive as preformatted
 * strings, and title, date and rounding may be absent.
 */
package app.billing3

import app.bill.Bill.BillId
import app.bill.BillType

data class BillUiState(
    val billId: BillId,
    val isForbiddenCancellation: Boolean,
    val billType: BillType,
    val totalSum: String,
    val displayDateTime: String?,
    val isVisibleCancellation: Boolean,
    val title: String?,
    val isNegative: Boolean,
    val description: String,
    val rounding: String?
)
