/*
 * Holds one stock quantity for an item in a store, decoded from short wire keys into readable
 * property names.
 */
package app.stock2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class SerialName is its serial name for polymorphic decoding. plu, storeNumber and
 * stockStatus must be present; the other fields fall back to null.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.codelists.stock.model.StockItemStatusDto")
data class StockItemStatusDto(
    @SerialName("art") val plu: String,
    @SerialName("chr1") val characteristic1: String? = null,
    @SerialName("chr2") val characteristic2: String? = null,
    @SerialName("chr3") val characteristic3: String? = null,
    @SerialName("ean") val ean: String? = null,
    @SerialName("name") val name: String? = null,
    @SerialName("store") val storeNumber: Int,
    @SerialName("sname") val storeName: String? = null,
    @SerialName("ss") val stockStatus: Double,
)
