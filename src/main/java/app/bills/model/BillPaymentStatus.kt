/*
 * Carries one payment's value and type as strings, serialized under the short keys v and t.
 */
package app.bills.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.provider.bills.domain.model.bill.BillPaymentStatus")
data class BillPaymentStatus(
    @SerialName("v")
    val value: String,
    @SerialName("t")
    val type: String
)
