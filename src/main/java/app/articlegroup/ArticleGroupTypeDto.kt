/*
 * Maps one serialized article-group type, renaming short wire keys such as typenr, a and btnclr;
 * only buttonColor may be omitted from input.
 */
package app.articlegroup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArticleGroupTypeDto(
    @SerialName("typenr")
    val id: Long,
    @SerialName("name")
    val name: String?,
    @SerialName("a")
    val active: Boolean,
    @SerialName("order")
    val favoriteOrder: Int,
    @SerialName("btnclr")
    val buttonColor: String? = null
) {
    companion object
}
