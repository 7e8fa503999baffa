package app.ui.sample

import app.bill.Bill
import app.billing3.CompletedDocumentListItemUiState
import app.documentlist.DocumentListItemUiState
import app.documentlist.SaleState

/**
 * Four preview items with ids "0" to "3"; every other field is identical across them.
 */
val sampleItems = List(4) {
    CompletedDocumentListItemUiState(
        completedId = Bill.Id(it.toString()),
        listItemUiState = DocumentListItemUiState(
            eventType = SaleState.SaleEvent.SaleEventSale,
            amountLabel = "60 CZK",
            date = "20.10.2022 20:55",
            saleNumber = "0034317135458395721 / 2",
            eventDescription = "lorem description",
        )
    )
}
