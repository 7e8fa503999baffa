/*
 * Models a distribution document as a tree of kotlinx.serialization data classes, where the
 * document holds optional flags and line items.
 */
package distribution

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only uId and documentType lack defaults, so decoding input without either fails, while any other
 * absent key decodes to null.
 */
@Serializable
data class DistributionDocumentDto(
    val uId: String,
    val documentType: Int,

    val paymentDocumentType: Int? = null,
    val documentNumber: String? = null,
    val date: String? = null,

    val barcode: String? = null,
    val reference: String? = null,
    val priceTotalInclVat: Double? = null,
    val currency: String? = null,
    val allowedPaymentTypes: List<Int>? = null,
    val flags: Flags? = null,
    val items: List<Item>? = null,
    val text1: String? = null,
    val text2: String? = null,
    val text3: String? = null,
    val textLong1: String? = null,
    val customerNumber: String? = null,
    val implementationPartnerId: Int? = null,
    val order: Int? = null
) {
    /**
     * With its only field defaulting to null, an empty object decodes to Flags(null).
     */
    @Serializable
    data class Flags(val itemsQuantityConfirmation: Int? = null)

    /**
     * The numeric fields have no defaults and must be present, and documentCancellationReference
     * is read and written under the key documentStornoReference.
     */
    @Serializable
    data class Item(
        val article: String? = null,
        val ean: String? = null,
        val name: String? = null,
        val vatId: Int,
        val measureUnitId: Short,
        val behavior: Int,
        val quantity: Double,
        val priceInclVat: Double,
        val priceTotalInclVat: Double,
        @SerialName("documentStornoReference")
        val documentCancellationReference: String? = null,
        val externalUId: String? = null
    )
}
