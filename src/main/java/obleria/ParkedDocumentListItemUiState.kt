/*
 * Pairs a list row's display state with the bill id it represents.
 */
package obleria

import app.bill.Bill
import app.documentlist.DocumentListItemUiState

data class ParkedDocumentListItemUiState(
    val id: Bill.BillId,
    val documentListItemUiState: DocumentListItemUiState,
)
