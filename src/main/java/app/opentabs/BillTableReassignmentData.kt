/*
 * Pairs a bill id with the id and name of the table it targets.
 */
package app.opentabs

import app.bill.Bill
import tables2.Table

data class BillTableReassignmentData(
    val billId: Bill.BillId,
    val newTableId: Table.Id,
    val newTableName: String
)
