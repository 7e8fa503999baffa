/*
 * Actions raised on the tables map: adding, clicking and dropping tables, clicking bills, moving a
 * bill to another table, and clicking the map. Positions use Compose Offset and sizes IntSize,
 * under local alias names.
 */
package sale.action

import app.bill.Bill
import androidx.compose.ui.unit.IntSize as SizeValues
import androidx.compose.ui.geometry.Offset as MapOffsets
import tables.model.TablesMapTableData
import tables2.Table

internal sealed interface TablesMapAction {
    data object AddNewTable: TablesMapAction
    data class TableDrop(val tableId: Table.Id, val position: MapOffsets): TablesMapAction
    data class TableClick(val table: TablesMapTableData): TablesMapAction
    data class BillClick(val billId: Bill.BillId): TablesMapAction
    data class BillMovedToDifferentTable(val billId: Bill.BillId, val newTableId: Table.Id): TablesMapAction
    data class MapClick(val offset: MapOffsets): TablesMapAction

    /**
     * IntSize holds whole-pixel width and height.
     */
    data class BillItemSizeChange(val size: SizeValues): TablesMapAction
}
