/*
 * Unlock action for one bill, printed with its id as Bill.BillId.
 */
package app.bills.ui

import app.bill.Bill

data class UnlockBill(val billId: String) : BillsAction {
    override fun toString(): String {
        return "Unlock(billId=${Bill.BillId(billId)})"
    }
}
