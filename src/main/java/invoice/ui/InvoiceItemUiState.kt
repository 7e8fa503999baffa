/*
 * Holds display-ready strings and a cancellation flag for one invoice row.
 */
package invoice.ui

data class InvoiceItemUiState(
    val billId: String,
    val title: String,
    val referenceNumber: String,
    val price: String,
    val cashierInfo: String,
    val cancellation: Boolean
)
