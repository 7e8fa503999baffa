/*
 * Describes the summary of a POS interval closure as decoded with kotlinx.serialization: the
 * covered time and document-number ranges, a document count, signed amount totals,
 * per-payment-type sums, and VAT breakdowns in the nested model. Every property, including those
 * of the nested class, is nullable with a null default, so keys absent from the input decode to
 * null rather than failing.
 */
package app.documents.model

import app.flow.LocalInstantSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

/**
 * dateSince and dateTill are read and written under the keys dateFrom and dateTo through
 * LocalInstantSerializer. Every other property uses its own name as its key.
 */
@Serializable
data class GetPosIntervalClosureResponseDto(
    @SerialName("dateFrom")
    @Serializable(with = LocalInstantSerializer::class)
    val dateSince: Instant? = null,
    @SerialName("dateTo")
    @Serializable(with = LocalInstantSerializer::class)
    val dateTill: Instant? = null,
    val numberFrom: Int? = null,
    val numberTo: Int? = null,
    val documentsCount: Int? = null,
    val cancellations: Double? = null,
    val discounts: Double? = null,
    val returns: Double? = null,
    val negativeItems: Double? = null,
    val invalidDocuments: Double? = null,
    val turnoverTotal: Double? = null,
    val turnoverVatBase: Double? = null,
    val turnoverVat: Double? = null,
    val turnoverNegative: Double? = null,
    val paymentTypeCash: Double? = null,
    val paymentTypeCashDeposit: Double? = null,
    val paymentTypeCashWithdraw: Double? = null,
    val paymentTypeCreditCards: Double? = null,
    val paymentTypeOfflineCreditCards: Double? = null,
    val paymentTypeExternalCreditCards: Double? = null,
    val paymentTypeInvoices: Double? = null,
    val paymentTypeVouchers: Double? = null,
    val paymentTypeRounding: Double? = null,
    val paymentTypeGratuity: Double? = null,
    val paymentTypeQrPayments: Double? = null,
    val vatA: PosIntervalClosureVatModel? = null,
    val vatB: PosIntervalClosureVatModel? = null,
    val vatC: PosIntervalClosureVatModel? = null,
    val vatD: PosIntervalClosureVatModel? = null,
    val vatE: PosIntervalClosureVatModel? = null,
    val turnoverTotalVatE: Double? = null,
    val vatF: PosIntervalClosureVatModel? = null,
    val vatG: PosIntervalClosureVatModel? = null,
    val vatH: PosIntervalClosureVatModel? = null,
    val vatI: PosIntervalClosureVatModel? = null,
    val vatJ: PosIntervalClosureVatModel? = null,
) {
    // Groups one VAT slot's id, rate, base, tax amount and turnover. It is reused for each of the
    // vatA through vatJ properties.
    @Serializable
    data class PosIntervalClosureVatModel(
        val vatId: Int? = null,
        val vatRate: Double? = null,
        val vatBase: Double? = null,
        val vat: Double? = null,
        val turnoverTotal: Double? = null,
    )
}
