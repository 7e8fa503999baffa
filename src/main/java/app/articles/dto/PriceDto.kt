/*
 * Serializable price entry; only id, ean and priceInclVat are required when decoding, and the
 * optional dateFrom and dateTo Instants use kotlinx-datetime's ISO-8601 string form.
 */
package app.articles.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

/**
 * Polymorphic serialization uses the serial name below, not the Kotlin class name.
 */
@Serializable
@SerialName("com.example.kit.provider.server.codelists.articles.data.model.PriceDto")
data class PriceDto(
    @SerialName("id") val id: Long,
    @SerialName("ean") val ean: String,
    @SerialName("pcid") val priceCodeId: Short? = null,
    @SerialName("piv") val priceInclVat: Double,
    @SerialName("opiv") val originalPriceInclVat: Double? = null,
    @SerialName("nto") val netto: Boolean? = null,
    @SerialName("df") val dateFrom: Instant? = null,
    @SerialName("dt") val dateTo: Instant? = null,
)
