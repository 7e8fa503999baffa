/*
 * Pairs an id with the Subscription kind it asks for, and serializes as
 * LorreRelSubscriptionRequestDto.
 */
package mobile.waiter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("LorreRelSubscriptionRequestDto")
data class LorreRelSubscriptionRequest(
    val id: String,
    val requestType: Subscription
) : LorreRelRequest() {
    /**
     * Uses the Dto serial name, so log output matches the encoded type tag.
     */
    override fun toString(): String =
        "LorreRelSubscriptionRequestDto(id=" + id + ", requestType=" + requestType + ")"
}
