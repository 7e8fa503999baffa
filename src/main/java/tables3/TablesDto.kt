/*
 * Serializable shape of a tables-and-groups payload, where SerialName maps short wire keys such as
 * "nr", "t" and "a" onto readable property names.
 */
package tables3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TablesDto(
    val tables: List<TableDto>,
    val groups: List<GroupDto>,
    @SerialName("newTimeStamp") val newTimestamp: String? = null
) {

    @Serializable
    data class TableDto(
        val id: Long,
        @SerialName("grpId") val groupId: Long,
        @SerialName("nr") val number: Int,
        @SerialName("t") val type: Int,
        val name: String? = null,
        @SerialName("img") val image: String? = null,
        @SerialName("a") val active: Boolean
    )

    @Serializable
    data class GroupDto(
        val id: Long,
        val name: String? = null,
        @SerialName("a") val active: Boolean
    )
}
