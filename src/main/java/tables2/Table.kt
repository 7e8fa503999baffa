/*
 * Models a table with its number, type, optional name and image, and the group it belongs to. The
 * constructor is internal and copy keeps that visibility, so instances can only be created inside
 * this module.
 */
package tables2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@ConsistentCopyVisibility
data class Table internal constructor(
    val id: Id,
    val number: Int,
    val type: TableType,
    val name: String?,
    val image: String?,
    val group: TableGroup
) {

    /**
     * Each table type carries a fixed numeric id from 1 to 3.
     */
    enum class TableType(val id: Int) {
        REGULAR(1),
        DISPENSING_WINDOW(2),
        DELIVERY(3);

        companion object
    }

    /**
     * The fixed serial name keeps the encoded form of Id stable even if this class is renamed or
     * moved.
     */
    @Serializable
    @SerialName("sk.aldatra.kit.provider.codelists.tables.data.model.Table.Id")
    @JvmInline
    value class Id(val value: Long)
}
