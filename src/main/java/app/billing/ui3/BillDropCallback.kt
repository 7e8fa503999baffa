/*
 * Click handler that passes the bill's id to onDropped each time it is invoked.
 */
package app.billing.ui3

import app.bill.Bill
import tables.model.TablesMapBillData

internal class BillDropCallback(
    private val onDropped: (Bill.BillId) -> Unit,
    private val bill: TablesMapBillData,
) : () -> Unit {
    override fun invoke() {
        onDropped(bill.billId)
    }
}
