/*
 * Holds one article type decoded by kotlinx.serialization, mapping wire keys onto readable
 * property names.
 */
package articletypes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only "typenr" and "a" lack defaults, so decoding fails when either key is missing; other keys
 * may be omitted.
 */
@Serializable
data class ArticleTypeDto(
    @SerialName("typenr") val id: Long,
    @SerialName("type") val baseType: Int = 0,
    @SerialName("name") val name: String? = null,
    @SerialName("text") val text: String? = null,

    @SerialName("isintangible") val isIntangible: Boolean = false,
    @SerialName("isservice") val isService: Boolean = false,
    @SerialName("isproduct") val isProduct: Boolean = false,
    @SerialName("ismaterial") val isMaterial: Boolean = false,
    @SerialName("isreturnablePack") val isReturnablePack: Boolean = false,
    @SerialName("isWinPayout") val isWinPayout: Boolean = false,

    @SerialName("a") val active: Boolean
)
