/*
 * Describes a document response for kotlinx.serialization: a wrapper holding one document under
 * the JSON key "Document", with optional line items and paired document references.
 */
package app.documents.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetDocumentResponseDto(
    @SerialName("Document")
    val document: GetDocumentResponseDataDto
) {
    /**
     * Nullable fields default to null, so absent keys still decode, while id, documentType and
     * priceTotalInclVat have no default and must be present or decoding fails.
     */
    @Serializable
    data class GetDocumentResponseDataDto(
        val id: Int,
        val uId: String? = null,
        val documentType: Int,
        val reference: String? = null,
        val priceTotalInclVat: Double,
        val items: List<DocumentItemDto>? = null,
        val pairedDocuments: List<PairedDocumentDto>? = null
    ) {
        @Serializable
        data class DocumentItemDto(
            val name: String? = null,
            val article: String? = null,
            val measureUnitId: Int,
            val vatId: Int,
            val quantity: Double,
            val priceInclVat: Double,
            val priceTotalInclVat: Double
        )

        /**
         * Only uId may be omitted here, while documentType and direction are required integers.
         */
        @Serializable
        data class PairedDocumentDto(
            val uId: String? = null,
            val documentType: Int,
            val direction: Int
        )
    }
}
