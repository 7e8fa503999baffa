/*
 * Display values for one invoice row, keyed by bill id.
 */
package invoice.ui

import app.bill.Bill

data class InvoiceItemUiState(
    val billId: Bill.Id,
    val title: String?,
    val referenceNumber: String?,
    val price: String,
    val cashierInfo: String,
    val isCancellation: Boolean,
)
