package app.bills.usecase

import app.status.PaymentError

/**
 * Outcome of printing a bill. Only Failure carries a PaymentError, and only PaperIssue.General
 * carries the document-copy flag.
 */
sealed interface PrintOutcome {

    data object InsufficientFundsInDrawer : PrintOutcome

    sealed interface Issue : PrintOutcome {
        data object General : Issue
        data object PrintingBill : Issue
    }

    sealed interface PaperIssue : PrintOutcome {
        data class General(val requestDocumentCopy: Boolean) : PaperIssue
        data object OutOfPaper : PaperIssue
    }

    data object NorroRelRequired : PrintOutcome

    data object LicenseIssue : PrintOutcome

    data object InterpreterVatIssue : PrintOutcome

    data object CheckIxviVexNecessityFailed : PrintOutcome

    data object GetShopScopedOrderNumberFailed : PrintOutcome

    data object IxviVexFailed : PrintOutcome

    data object CopyPrintingFailed : PrintOutcome

    data class Failure(val type: PaymentError) : PrintOutcome
}
