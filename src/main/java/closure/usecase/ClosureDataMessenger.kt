/*
 * Holds the figures of one closure as mutable state: per-VAT-group summaries keyed by VAT group
 * index, a drawer value per payment method, and counters and money totals. Every field defaults to
 * zero or an empty map, so a new instance starts with nothing counted.
 */
package closure.usecase

import vat.VatGroup
import payment2.PaymentType

/**
 * Because it is a data class, copy() is shallow: both maps stay shared between the original and
 * the copy, so changes to one show in the other.
 */
data class ClosureDataMessenger(
    val vatGroupAndSummary: MutableMap<VatGroup.VatGroupIndex, VatGroupSummary> = mutableMapOf(),
    val paymentTypeAndDrawerValue: MutableMap<PaymentType.PaymentMethod, Double> = mutableMapOf(),
    var returnCounter: Int = 0,
    var discountCounter: Int = 0,
    var documentsCounter: Int = 0,
    var nonTaxDocumentsCounter: Int = 0,
    var cardDebitsCount: Int = 0,
    var cardCreditsCount: Int = 0,
    var simplifiedInvoiceCount: Int = 0,
    var saleDocumentsCount: Int = 0,
    var roundingTotal: Double = 0.0,
    var incomeTotal: Double = 0.0,
    var expenseTotal: Double = 0.0,
    var saleDocumentsTotal: Double = 0.0,
    var simplifiedInvoiceTotal: Double = 0.0,
    var invoiceTotal: Double = 0.0,
    var invoiceCancellationTotal: Double = 0.0,
    var voucherTotal: Double = 0.0,
    var cardExternalTotal: Double = 0.0,
    var cardOfflineTotal: Double = 0.0,
    var qrPaymentsTotal: Double = 0.0,
    var cardTotal: Double = 0.0,
    var cashTotal: Double = 0.0,
    var negativeSalesRevenueTotal: Double = 0.0,
    var discountTotal: Double = 0.0,
    var returnTotal: Double = 0.0,
    var salesRevenueTotal: Double = 0.0,
    var vatTotal: Double = 0.0,
    var vatBaseTotal: Double = 0.0,
    var cardDebitsTotal: Double = 0.0,
    var cardCreditsTotal: Double = 0.0,
) {
    /**
     * This summary is immutable and rate has no default, so changing a group's figures means
     * putting a new or copied entry into the map.
     */
    data class VatGroupSummary(
        val rate: Double,
        val total: Double = 0.0,
        val vatBase: Double = 0.0,
        val vat: Double = 0.0,
    )
}
