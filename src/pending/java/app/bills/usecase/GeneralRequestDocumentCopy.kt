package app.bills.usecase

/**
 * CancelBillResult returned for PaperIssue.General, keeping its document-copy flag.
 */
data class General(val requestDocumentCopy: Boolean) : CancelBillUseCase.CancelBillResult
