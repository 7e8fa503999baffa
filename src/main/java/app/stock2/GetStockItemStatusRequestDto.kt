/*
 * Serializable request for one stock item's status, identified by serial number and article, with
 * an optional store.
 */
package app.stock2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetStockItemStatusRequestDto(
    @SerialName("DeviceType")
    val deviceType: String,
    @SerialName("SerialNumber")
    val serialNumber: String,
    @SerialName("Article")
    val article: String,
    @SerialName("Store")
    val store: Int? = null,
) {
    /**
     * Fills deviceType with a fixed client value.
     */
    constructor(serialNumber: String, article: String, store: Int?) :
            this("DemoClient", serialNumber, article, store)
}
