package app.bill

import kotlinx.datetime.Instant

/** A processed bill as the document list shows it. */
data class CompletedBill(
    val id: Bill.BillId,
    val number: String?,
    val fiscalDocumentNumber: String?,
    val type: BillType,
    val date: Instant?,
    val userId: Long,
    val totalSumInclDisc: Double,
    val rounding: Double,
    val isForbiddenCancellation: Boolean,
    val reference: String?,
)

/** A processed deposit or withdrawal as the document list shows it. */
data class DepositAndWithdrawalCompletedBill(
    val id: Bill.BillId,
    val type: BillType,
    val date: Instant?,
    val userId: Long,
    val totalSumInclDisc: Double,
)
