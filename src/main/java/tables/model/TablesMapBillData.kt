/*
 * Serializable map entry for a table's bill: total kept as text, position, lock flag.
 */
package tables.model

import app.bill.Bill
import kotlinx.serialization.Serializable
import tables2.Table

@Serializable
data class TablesMapBillData(
    val tableId: Table.Id,
    val billId: Bill.BillId,
    val totalSum: String,
    val position: MapPosition,
    val isLocked: Boolean
)
