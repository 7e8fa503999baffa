package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer of codelists/v2.0/gettexts: text types with their items, and the timestamp to send
 * with the next request. Inactive types and items are removed locally.
 */
@Serializable
data class TextTypesDto(
    val textTypes: List<TextTypeDto>? = null,
    @SerialName("newTimeStamp")
    val newTimestamp: String? = null,
) {
    @Serializable
    data class TextTypeDto(
        val id: Long,
        val type: Int,
        val name: String? = null,
        val active: Boolean = true,
        val items: List<TextItemDto>? = null,
    )

    @Serializable
    data class TextItemDto(
        val id: Long,
        val text: String? = null,
        val code: String? = null,
        val active: Boolean = true,
    )
}
