/*
 * Serializable barcode record mapping short JSON keys to readable properties; id, ean and active
 * have no default, so decoding fails when any of them is missing.
 */
package app.articles.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name below, not the Kotlin class name, is what polymorphic serialization writes as
 * the type name.
 */
@Serializable
@SerialName("com.example.kit.provider.server.codelists.articles.data.model.BarcodeDto")
data class BarcodeDto(
    @SerialName("id") val id: Long,
    @SerialName("ean") val ean: String,
    @SerialName("chr1") val chr1: String? = null,
    @SerialName("chr2") val chr2: String? = null,
    @SerialName("name") val name: String? = null,
    @SerialName("muid") val measureUnitId: Short? = null,
    @SerialName("pq") val packageQuantity: Short? = null,
    @SerialName("sne") val serialNumberEnabled: Boolean? = null,
    @SerialName("snm") val serialNumberMask: String? = null,
    @SerialName("o") val order: Long? = null,
    @SerialName("a") val active: Boolean,
)
