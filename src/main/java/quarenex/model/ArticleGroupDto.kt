/*
 * Serializable article group that maps short JSON keys such as grpnr and btnclr to readable
 * properties; typeId and buttonColor may be absent and default to null.
 */
package quarenex.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArticleGroupDto(
    @SerialName("grpnr")
    val id: Long,
    @SerialName("grpname")
    val name: String,
    @SerialName("a")
    val active: Boolean,
    @SerialName("order")
    val favoriteOrder: Int,
    @SerialName("typenr")
    val typeId: Long? = null,
    @SerialName("btnclr")
    val buttonColor: String? = null,
)
