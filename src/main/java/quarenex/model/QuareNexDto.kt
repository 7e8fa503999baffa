/*
 * Serializable payload of article groups plus an optional new timestamp, null when absent.
 */
package quarenex.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuareNexDto(
    @SerialName("groups")
    val groups: List<ArticleGroupDto>,
    @SerialName("newTimeStamp")
    val newTimestamp: String? = null,
)
