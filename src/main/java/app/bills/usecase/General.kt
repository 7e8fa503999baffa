package app.bills.usecase

/**
 * Cancel result carrying only the requestDocumentCopy flag; separate from the nested General.
 */
data class General(
    val requestDocumentCopy: Boolean,
) : CancelBillItemUseCase.CancelBillItemResult

/** The result of an item cancellation whose receipt printed with no document copy to ask for. */
data object ReadingFailure : CancelBillItemUseCase.CancelBillItemResult
