/*
 * Holds one fixed sale bill state with ready-formatted strings, so a cash bill preview can render
 * without loading any data.
 */
package app.ui.cashpreview

import app.bill.Bill.BillId
import app.bill.BillType
import app.billing3.BillUiState

val previewState = BillUiState(
    billId = BillId("0"),
    isForbiddenCancellation = false,
    billType = BillType.Sale,
    totalSum = "10.0 €",
    displayDateTime = "10.10.2010 10:10",
    isVisibleCancellation = true,
    title = "9999999",
    isNegative = false,
    description = "Cash: 10.0 €",
    rounding = "-0.02 €"
)
