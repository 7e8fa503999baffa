/*
 * Sends a saved table, its type and an optional position to the setup handler as a Confirm action.
 */
package app.ui.feed

import table.action.Confirm
import androidx.compose.ui.geometry.Offset as MapOffsets
import tables.model.TableType
import tables2.Table

class TableSaveLambda(
    val handler: SetupActionHandler,
) : (Table, TableType, MapOffsets?) -> Unit {
    override fun invoke(table: Table, tableType: TableType, position: MapOffsets?) {
        handler(Confirm(table, tableType, position))
    }
}
