/*
 * Finds the selected table in the list and builds parked table data from it. It returns null when
 * no table matches, and a null name becomes empty.
 */
package app.sale.parking

import app.bill.Bill
import tables2.Table

object PredefinedTableContinuation {
    fun predefinedTableData(
        selectedId: Table.Id,
        items: List<Table>,
    ): Bill.ParkedData.TableData? {
        val table = items.find { it.id == selectedId } ?: return null
        return Bill.ParkedData.TableData(
            id = table.id,
            name = table.name.orEmpty(),
            groupName = table.group.name,
        )
    }
}
