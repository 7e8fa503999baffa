/*
 * Defines a closed set of four outcomes, so a when expression over DisplayOutcome is exhaustive
 * without an else branch.
 */
package app.billprint

import app.bill.BillProcessedVatInfo
import app.status.PaymentError
import payment.info.TransactionInfo

sealed interface DisplayOutcome {
    /**
     * The fiscal fields and payment info are nullable, so a success can carry none of them.
     */
    data class Success(
        val fiscalUuid: String?,
        val fiscalCode: String?,
        val fiscalDocumentNumber: String?,
        val digitalPaymentInfo: TransactionInfo?,
        val isOutOfPaper: Boolean,
        val processedVatInfo: List<BillProcessedVatInfo>,
    ) : DisplayOutcome

    data object NorroRelRequired : DisplayOutcome

    data class Failure(val type: PaymentError.PaymentBlockingError) : DisplayOutcome

    data object LicenseIssue : DisplayOutcome
}
