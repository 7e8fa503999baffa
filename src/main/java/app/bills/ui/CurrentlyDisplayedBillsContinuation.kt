/*
 * Turns open bills into markers on the tables map. Bills without a table id, or whose table is not
 * in tables, are dropped. Each remaining marker is offset from its table's position by the table's
 * shape, size and rotation. Bills on the same table are then stacked downward.
 */
package app.bills.ui

import app.billing.aggregate.OpenTabUiState
import app.bill.OpenTab
import tables.model.TablesMapBillData
import tables.model.TablesMapTableData
import tables.model.MapShape

fun currentlyDisplayedBills(
    billsWithDetails: List<OpenTabUiState>,
    tables: List<TablesMapTableData>,
    currentTablesMapScale: Int,
): List<TablesMapBillData> {
    if (billsWithDetails.isEmpty()) return emptyList()

    return billsWithDetails.map { t ->
        val tableId = t.tableId ?: return@map null
        TablesMapBillData(
            billId = t.id,
            totalSum = t.totalSum,
            tableId = tableId,
            position = tables.firstOrNull { tt -> tt.tableId.value == tableId.value }?.run {
                // For non-rectangular tables the marker sits at x + size/3, y - size/2; position
                // (100, 200) with size 60 gives (120, 170).
                val billPosition = if (type != MapShape.RECTANGLE) {
                    position.copy(
                        x = position.x + size / 3,
                        y = position.y - size / 2,
                    )
                } else {
                    // Rotation is matched exactly, so angles such as 180 use the else branch; size
                    // 60 gives deltaX 50 at 90 and 80 otherwise.
                    val deltaX = size / 3 + when (rotation) {
                        90f -> size / 2
                        else -> size
                    }

                    // Size 60 gives deltaY 0 at 45, 60 at 90 and 30 otherwise; the marker moves up
                    // by deltaY.
                    val deltaY = size / 2 + when (rotation) {
                        45f -> -size / 2
                        90f -> size / 2
                        else -> 0f
                    }

                    position.copy(
                        x = position.x + deltaX,
                        y = position.y - deltaY,
                    )
                }
                billPosition
            } ?: return@map null,
            isLocked = t.lockStatus is OpenTab.LockStatus.Locked
        )
    }.filterNotNull().groupBy { it.tableId }.flatMap { it.value.mapIndexed { index, billData ->
        // shift each further bill on the same table down by 1.1 times the map scale
        billData.copy(
            position = billData.position.run { copy(y = currentTablesMapScale * 1.1f * index + y) }
        )
    } }
}
