/*
 * Defines the sealed set of outcomes that printing a bill can end in; CancelBillUseCase reads a
 * stream of them and stops at the first value outside Progress and PrintingStarted. Nested sealed
 * interfaces group related cases, so a consumer can match a whole group with a single is check, as
 * the cancellation does for Progress.
 */
package app.bills.usecase

import app.status.PaymentError

/**
 * Outcome of finishing (printing) a bill, as the checkout, the cancellations and the order checkout
 * read it: one type with the union of the cases they use. Only [CheckoutResultFailure] carries a
 * PaymentError; the copy flag travels in Success.Printed, DocumentCopy.Finished and
 * Cancelled.WithCopy.
 */
sealed interface PrintOutcome {

    sealed interface Progress : PrintOutcome {
        data object Started : Progress
        data object Printing : Progress
    }

    /**
     * Not part of Progress, so any consumer that skips Progress must also exclude this case by
     * name, as the cancellation does.
     */
    data object PrintingStarted : PrintOutcome

    sealed interface Success : PrintOutcome {
        /**
         * When a cancellation prints, copyPrinted is passed on as the requestDocumentCopy of
         * GeneralRequestDocumentCopy.
         */
        data class Printed(val copyPrinted: Boolean) : Success
    }

    data class CheckoutResultFailure(val failureType: PaymentError) : PrintOutcome {
        /**
         * Returns failureType itself, so both properties always hold the same value.
         */
        val failureUiState: PaymentError get() = failureType
    }

    data object MelnoNiaMismatch : PrintOutcome
    data object ShopNumberError : PrintOutcome
    data object PrintCheckError : PrintOutcome
    data object NotEnoughMoney : PrintOutcome
    data object CopyPrinterUnavailable : PrintOutcome

    sealed interface Cancelled : PrintOutcome {
        data class WithCopy(val requestDocumentCopy: Boolean) : Cancelled
        data object Plain : Cancelled
    }

    /**
     * Only this drawer case maps to CancelBillResult.InsufficientFundsInDrawer; InsufficientFunds
     * below falls into the cancellation's General branch.
     */
    data object InsufficientFundsInDrawer : PrintOutcome
    data object InsufficientFunds : PrintOutcome

    sealed interface Issue : PrintOutcome {
        data object General : Issue
        data object PrintingBill : Issue
    }

    sealed interface PaperIssue : PrintOutcome {
        data object OutOfPaper : PaperIssue
    }

    data object NorroRelRequired : PrintOutcome
    data object ClosureRequired : PrintOutcome
    data object LicenseIssue : PrintOutcome
    data object InterpreterVatIssue : PrintOutcome
    data object CheckIxviVexNecessityFailed : PrintOutcome
    data object GetShopScopedOrderNumberFailed : PrintOutcome
    data object IxviVexFailed : PrintOutcome
    data object CopyPrintingFailed : PrintOutcome

    sealed interface Session : PrintOutcome {
        data object Active : Session
        data object Dismissed : Session
    }

    sealed interface DocumentCopy : PrintOutcome {
        data object Prompt : DocumentCopy
        data class Finished(val requestDocumentCopy: Boolean) : DocumentCopy
    }

    data object ConfirmationRequired : PrintOutcome
    data object ChargeSucceeded : PrintOutcome
    data object DocumentsOrder : PrintOutcome
    data object DocumentsCopyInfo : PrintOutcome
    data object BlindSlip : PrintOutcome
    data object BlindSlipInfo : PrintOutcome
    data object RetryRequired : PrintOutcome
    data object ActionRequired : PrintOutcome
    data object PaymentMethodSelected : PrintOutcome

    sealed interface Printing : PrintOutcome {
        data object Done : Printing
        data object RequestCopy : Printing
    }

    sealed interface PrintCompleted : PrintOutcome {
        data object Printed : PrintCompleted
    }

    /**
     * Distinct from Success.Printed and PrintCompleted.Printed, so matching one of the three never
     * matches the others; in the cancellation only Success.Printed counts as printed.
     */
    data object Printed : PrintOutcome
    data object Completed : PrintOutcome
    data object Timeout : PrintOutcome
    data object Rejected : PrintOutcome
    data object Aborted : PrintOutcome
    data object Pending : PrintOutcome
    data object Failed : PrintOutcome
    data object HelpRequested : PrintOutcome
    data object Idle : PrintOutcome
}
