/*
 * Models one bill line for kotlinx.serialization: only id, name and price are required, and the
 * other fields decode as null when absent.
 */
package app.bills.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name stays the same if this class is moved or renamed.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.bills.domain.model.bill.BillItemStatus")
data class BillItemStatus(
    val id: String,
    @SerialName("n")
    val name: String,
    @SerialName("p")
    val price: String,
    @SerialName("q")
    val quantity: String? = null,
    @SerialName("up")
    val unitPrice: String? = null,
    @SerialName("d")
    val discount: String? = null,
    @SerialName("sn")
    val serialNumber: String? = null,
    @SerialName("pid")
    val parentId: String? = null
)
