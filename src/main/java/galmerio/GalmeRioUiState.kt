/*
 * Holds the sale state and already-formatted strings that the document detail screen displays.
 */
package galmerio

import app.documentlist.SaleState

data class GalmeRioUiState(
    val documentType: SaleState,
    val documentNumber: String,
    val dateFormatted: String,
    val dueDateFormatted: String,
    val priceFormatted: String,
    val companyName: String,
    val companyId: String
)
