/*
 * Carries one closure's figures as an immutable value: its number and execution instant, the range
 * of document dates, sales, payment and other money totals, counters, summaries for each VAT
 * group, drawer values for each payment method, and the country and VAT-payer flags. Nothing here
 * computes or checks these values. They are stored exactly as the caller passes them, and copy()
 * is the way to change one. Equality and hashCode compare every constructor field, including the
 * nested maps, so two closures that differ in a single Double are unequal.
 */
package app.closure

import app.provider.articles.Country
import app.datetime.DateTimeValue
import kotlinx.datetime.Instant
import payment2.PaymentType.PaymentMethod
import vat.VatGroupIndex

/**
 * Money amounts are Doubles, so totals built by adding them can carry rounding error. Only the
 * cancellation and customer income and expense fields and cancellationCounter have defaults; every
 * other field must be passed in.
 */
data class ClosureData(
    val closureNumber: Long,
    val executionDate: Instant,
    val oldestDocumentDate: DateTimeValue,
    val latestDocumentDate: DateTimeValue,

    // Sales revenue
    val negativeSalesRevenueTotal: Double,
    val cancellationTotal: Double = 0.0,
    val discountTotal: Double,
    val returnTotal: Double,
    val salesRevenueTotal: Double,
    val vatTotal: Double,
    val vatBaseTotal: Double,

    // Payments
    val cashTotal: Double,
    val cardTotal: Double,
    val cardExternalTotal: Double,
    val cardOfflineTotal: Double,
    val qrPaymentsTotal: Double,
    val voucherTotal: Double,

    // Other
    val incomeTotal: Double,
    val expenseTotal: Double,
    val customerIncomeTotal: Double = 0.0,
    val customerExpenseTotal: Double = 0.0,
    val saleDocumentsTotal: Double,
    val simplifiedInvoiceTotal: Double,
    val invoiceTotal: Double,
    val invoiceCancellationTotal: Double,
    val roundingTotal: Double,
    val tipsTotal: Double,
    val cardDebitsTotal: Double,
    val cardCreditsTotal: Double,

    // Counters
    val cancellationCounter: Int = 0,
    val discountCounter: Int,
    val returnCounter: Int,
    val documentsCount: Int,
    val nonTaxDocumentsCount: Int,
    val tipsCount: Int,
    val cardDebitsCount: Int,
    val cardCreditsCount: Int,
    val saleDocumentsCount: Int,
    val simplifiedInvoiceCount: Int,

    // VAT
    val vatGroupAndSummary: Map<VatGroupIndex, VatGroupSummary>,
    val paymentTypeAndDrawerValue: Map<PaymentMethod, Double>,
    val isPaymentAppActivated: Boolean,
    val country: Country,
    val isCompanyVatPayer: Boolean
) {
    // Lists all 44 constructor properties in declaration order as name=value pairs, so any field
    // added to or renamed in the constructor must be mirrored here by hand or it will be missing
    // from the output. The two maps print through their own toString, so each value in
    // vatGroupAndSummary uses VatGroupSummary's override below.
    override fun toString(): String {
        // Doubles are interpolated with Kotlin's default formatting and are not rounded, so a
        // cashTotal summed as 0.1 + 0.2 prints as 0.30000000000000004.
        return "ClosureData(closureNumber=${closureNumber}" +
                ", executionDate=$executionDate" +
                ", oldestDocumentDate=$oldestDocumentDate" +
                ", latestDocumentDate=$latestDocumentDate" +
                ", negativeSalesRevenueTotal=$negativeSalesRevenueTotal" +
                ", cancellationTotal=$cancellationTotal" +
                ", discountTotal=$discountTotal" +
                ", returnTotal=$returnTotal" +
                ", salesRevenueTotal=$salesRevenueTotal" +
                ", vatTotal=$vatTotal" +
                ", vatBaseTotal=$vatBaseTotal" +
                ", cashTotal=$cashTotal" +
                ", cardTotal=$cardTotal" +
                ", cardExternalTotal=$cardExternalTotal" +
                ", cardOfflineTotal=$cardOfflineTotal" +
                ", qrPaymentsTotal=$qrPaymentsTotal" +
                ", voucherTotal=$voucherTotal" +
                ", incomeTotal=$incomeTotal" +
                ", expenseTotal=$expenseTotal" +
                ", customerIncomeTotal=$customerIncomeTotal" +
                ", customerExpenseTotal=$customerExpenseTotal" +
                ", saleDocumentsTotal=$saleDocumentsTotal" +
                ", simplifiedInvoiceTotal=$simplifiedInvoiceTotal" +
                ", invoiceTotal=$invoiceTotal" +
                ", invoiceCancellationTotal=$invoiceCancellationTotal" +
                ", roundingTotal=$roundingTotal" +
                ", tipsTotal=$tipsTotal" +
                ", cardDebitsTotal=$cardDebitsTotal" +
                ", cardCreditsTotal=$cardCreditsTotal" +
                ", cancellationCounter=$cancellationCounter" +
                ", discountCounter=$discountCounter" +
                ", returnCounter=$returnCounter" +
                ", documentsCount=$documentsCount" +
                ", nonTaxDocumentsCount=$nonTaxDocumentsCount" +
                ", tipsCount=$tipsCount" +
                ", cardDebitsCount=$cardDebitsCount" +
                ", cardCreditsCount=$cardCreditsCount" +
                ", saleDocumentsCount=$saleDocumentsCount" +
                ", simplifiedInvoiceCount=$simplifiedInvoiceCount" +
                ", vatGroupAndSummary=$vatGroupAndSummary" +
                ", paymentTypeAndDrawerValue=$paymentTypeAndDrawerValue" +
                ", isPaymentAppActivated=$isPaymentAppActivated" +
                ", country=$country" +
                ", isCompanyVatPayer=$isCompanyVatPayer" +
                ")"
    }

    // Holds one VAT group's rate and amounts exactly as given. Nothing checks that vatBase plus
    // vat equals total, and vatGroupAndSummary keeps at most one summary for each VatGroupIndex.
    data class VatGroupSummary(
        val rate: Double,
        val total: Double,
        val vatBase: Double,
        val vat: Double
    ) {
        /**
         * Prints the four fields in declaration order, in the same name=value style as the
         * enclosing toString.
         */
        override fun toString(): String {
            return "VatGroupSummary(rate=$rate, total=$total, vatBase=$vatBase, vat=$vat)"
        }
    }
}
