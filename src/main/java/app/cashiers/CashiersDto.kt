/*
 * Holds a cashier list payload for kotlinx.serialization, mapping the payload's own key names onto
 * readable property names.
 */
package app.cashiers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CashiersDto(
    val cashiers: List<CashierDto>,
    @SerialName("newTimeStamp")
    val newTimestamp: String? = null,
) {
    /**
     * A missing a key decodes as true, so a cashier counts as active unless the payload marks it
     * otherwise.
     */
    @Serializable
    internal data class CashierDto(
        val id: Long,
        val name: String,
        @SerialName("pwd")
        val password: String?,
        @SerialName("externalUId")
        val externalUid: String?,
        @SerialName("fiscalUId")
        val fiscalUid: String?,
        @SerialName("a")
        val active: Boolean = true,
    )
}
