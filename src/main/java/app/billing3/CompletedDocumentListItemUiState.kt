/*
 * Pairs a bill's id with the generic list-item state used to render it.
 */
package app.billing3

import app.bill.Bill.BillId
import app.documentlist.DocumentListItemUiState

data class CompletedDocumentListItemUiState(
    val id: BillId,
    val documentListItemUiState: DocumentListItemUiState
)
