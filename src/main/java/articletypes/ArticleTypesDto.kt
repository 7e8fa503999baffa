/*
 * Wraps a list of article types with an optional new timestamp string.
 */
package articletypes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArticleTypesDto(
    @SerialName("types") val types: List<ArticleTypeDto>,
    @SerialName("newTimeStamp") val newTimestamp: String? = null
)
