package app.bills.usecase

/**
 * CancelBillResult returned for a printed cancellation (Success.Printed), keeping its document-copy flag.
 */
data class GeneralRequestDocumentCopy(val requestDocumentCopy: Boolean) : CancelBillUseCase.CancelBillResult
