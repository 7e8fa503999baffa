package table.action

import geometry.MapOffsets
import tables.model.MapShape
import tables2.Table

/**
 * Update action carrying the table, its shape and optional map offsets.
 */
data class Confirm(
    val table: Table,
    val tableType: MapShape,
    val position: MapOffsets?,
) : TableAction.TableUpdateAction
