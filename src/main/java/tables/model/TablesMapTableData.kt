/*
 * Serializable map entry for one table, with drawing defaults for size, rotation and shape.
 */
package tables.model

import kotlinx.serialization.Serializable
import tables2.Table
import tables2.TableGroup

@Serializable
data class TablesMapTableData(
    val tableId: Table.Id,
    val groupId: TableGroup.Id,
    val name: String,
    val position: MapPosition,
    val size: Float = 150f,
    val rotation: Float = 0f,
    val type: TableType = TableType.CIRCLE,
    val isOccupied: Boolean = false,
    val countOfBills: Int? = null,
) {
    /** The map draws and keys tables by this id. */
    val id: Table.Id get() = tableId
}
