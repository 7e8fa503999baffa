/*
 * Serializable address-book type record whose properties travel under the keys id, t, n and a.
 */
package app.contacts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only n may be omitted when decoding, in which case it defaults to null.
 */
@Serializable
@SerialName("sk.aldatra.kit.provider.server.contacts.data.model.AddressBookTypeDto")
data class AddressBookTypeDto(
    val id: Int,
    @SerialName("t") val type: Int,
    @SerialName("n") val name: String? = null,
    @SerialName("a") val active: Boolean,
)
