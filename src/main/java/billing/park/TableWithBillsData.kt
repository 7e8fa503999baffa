/*
 * Pairs one table with a list of basic info for its bills.
 */
package billing.park

import app.bill.BillBasicInfo
import tables2.Table

data class TableWithBillsData(
    val table: Table,
    val bills: List<BillBasicInfo>
)
