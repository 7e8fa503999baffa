/*
 * Wraps a list of group types and a newTimeStamp string; either key may be missing and then
 * decodes as null.
 */
package app.articlegroup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArticleGroupTypesDto(
    val groupTypes: List<ArticleGroupTypeDto>? = null,
    @SerialName("newTimeStamp")
    val newTimestamp: String? = null
) {
    companion object
}
