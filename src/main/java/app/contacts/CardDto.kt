/*
 * Serializable card record whose properties travel under the keys id, c and a.
 */
package app.contacts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires id and a, while c may be omitted and then defaults to null.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.contacts.data.model.CardDto")
data class CardDto(
    val id: Int,
    @SerialName("c") val cardNumber: String? = null,
    @SerialName("a") val active: Boolean,
)
