package app.bills.usecase

/**
 * Cancel result carrying only the requestDocumentCopy flag; separate from the nested General.
 */
data class General(
    val requestDocumentCopy: Boolean,
) : CancelBillItemUseCase.CancelBillItemResult
