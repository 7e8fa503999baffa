/*
 * Update action confirming a table, its map shape and a nullable position.
 */
package table.action

import androidx.compose.ui.geometry.Offset as MapOffsets
import tables.model.MapShape
import tables2.Table

internal data class Confirm(
    val table: Table,
    val tableType: MapShape,
    val position: MapOffsets?,
) : TableAction.TableUpdateAction
