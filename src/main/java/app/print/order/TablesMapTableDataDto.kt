package app.print.order

import kotlinx.serialization.Serializable
import sk.aldatra.kit.provider.lorrerel.data.model.dto.TableTypeDto
import tables2.Table
import tables2.TableGroup

/**
 * One table of the tables map as the mobile waiter sends it.
 */
@Serializable
data class TablesMapTableDataDto(
    val id: Table.Id,
    val groupId: TableGroup.Id,
    val name: String,
    val position: MapPositionDto,
    val size: Float,
    val rotation: Float,
    val type: TableTypeDto
)
