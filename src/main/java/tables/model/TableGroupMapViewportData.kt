/*
 * Serializable map viewport for one table group: centre position and scale.
 */
package tables.model

import kotlinx.serialization.Serializable
import tables2.TableGroup

@Serializable
data class TableGroupMapViewportData(
    val groupId: TableGroup.Id,
    val viewportCenter: MapPosition,
    val scale: Float
)
