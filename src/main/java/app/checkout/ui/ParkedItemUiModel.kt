package app.checkout.ui

import app.bill.Bill
import app.bill.BillType
import app.currency.MonetaryFormatter
import app.documentlist.DocumentListItemUiState
import app.documentlist.SaleState
import app.flow.TimeUtils
import obleria.ParkedDocumentListItemUiState

/**
 * A parked bill as a row of the parked documents list and as the head of its detail: its name (else
 * its number), its table, its total and the time since it was opened (the callers' minute ticker
 * maps it again, so the elapsed time moves on).
 */
fun Bill.toItemUiModel(): ParkedDocumentListItemUiState = ParkedDocumentListItemUiState(
    id = id,
    documentListItemUiState = DocumentListItemUiState(
        documentType = if (type == BillType.SaleReturn) SaleState.SaleKind.SaleKindReturn else SaleState.SaleKind.SaleKindSale,
        totalSum = MonetaryFormatter.formatMonetary(totalSumIncDisc),
        displayDateTime = with(TimeUtils) { createdAtUtc.formatInstantDateTime() },
        title = name.ifEmpty { number ?: documentNumber.toString() },
        description = parkedData?.tableData?.getDisplayName().orEmpty(),
        elapsedTime = with(TimeUtils) { createdAtUtc.elapsedSince() },
    ),
)
