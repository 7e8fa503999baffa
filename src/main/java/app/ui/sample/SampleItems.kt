/*
 * Provides preview data: four completed document list items that share one sale entry and differ
 * only in their id.
 */
package app.ui.sample

import app.bill.Bill
import app.billing3.CompletedDocumentListItemUiState
import app.documentlist.DocumentListItemUiState
import app.documentlist.SaleState

object SampleItems {
    /**
     * The list index becomes the bill id, giving the ids "0" to "3".
     */
    val sampleItems = List(4) {
        CompletedDocumentListItemUiState(
            id = Bill.BillId(it.toString()),
            documentListItemUiState = DocumentListItemUiState(
                documentType = SaleState.SaleEvent.SaleEventSale,
                totalSum = "60 CZK",
                displayDateTime = "20.10.2022 20:55",
                title = "0034317135458395721 / 2",
                description = "lorem description",
            )
        )
    }
}
