/*
 * Holds a decoded search result: a count and an optional list of documents, each carrying type,
 * dates, reference numbers, amounts, company and customer data.
 */
package app.documents.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

/**
 * The fixed SerialName keeps the serial name independent of this Kotlin package.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.documents.model.SearchExternalResponseDto")
data class SearchExternalResponseDto(

    val count: Int,

    val documents: List<DocumentDto>? = null

) {

    /**
     * Decoding requires documentType, date, amount and originalAmount; every other field falls
     * back to null when absent.
     */
    @Serializable
    @SerialName("sk.aldatra.kit.provider.server.documents.model.SearchExternalResponseDto.DocumentDto")
    data class DocumentDto(

        val documentType: Int,

        val date: Instant,

        val documentNumber: String? = null,

        val documentNumberSecond: String? = null,

        val reference: String? = null,

        val amount: Double,

        val originalAmount: Double,

        val dueDate: Instant? = null,

        val companyId: String? = null,

        val companyName: String? = null,

        val companyId2: String? = null,

        val companyName2: String? = null,

        val customerName: String? = null,

        val personalDocumentId: String? = null,

        val allowedPaymentTypes: List<Int>? = null

    )

}
