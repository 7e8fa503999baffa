/*
 * Serializable bill status with item and payment lists and amounts held as strings; several
 * properties use different serial names, and the optional amounts default to null.
 */
package app.bills.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("sk.aldatra.kit.provider.bills.domain.model.bill.BillStatus")
data class BillStatus(
    @SerialName("items")
    val billItems: List<BillItemStatus>,
    @SerialName("payments")
    val billPayments: List<BillPaymentStatus>,
    val total: String,
    val receivedAmount: String? = null,
    val payExtra: String? = null,
    @SerialName("return")
    val amountToReturn: String? = null,
)
