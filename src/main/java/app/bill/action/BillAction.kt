/*
 * Defines the closed set of actions a bill screen can dispatch, so a when over BillAction can
 * cover every case without an else branch. CancelBillItem carries the quantity and item to cancel,
 * and AskCancelBillItem carries a bill id and item.
 */
package app.bill.action

import app.bill.Bill
import app.bill.BillItem

sealed interface BillAction {
    class CancelBillItem(val quantity: Double, billItemId: BillItem.BillItemId) : BillAction {
        val billItemId: BillItem.BillItemId = billItemId

        // Equality, hash and text follow a data class with billItemId first, then quantity.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CancelBillItem) return false
            if (billItemId != other.billItemId) return false
            // compareTo instead of == keeps equality consistent with Double.hashCode: NaN equals
            // NaN, while 0.0 and -0.0 differ.
            return quantity.compareTo(other.quantity) == 0
        }

        override fun hashCode(): Int = billItemId.hashCode() * 31 + quantity.hashCode()

        override fun toString(): String = "CancelBillItem(billItemId=$billItemId, quantity=$quantity)"
    }
    data class AskCancelBillItem(val billId: Bill.BillId, val billItem: BillItem) : BillAction
    data object CancelBill : BillAction
    data object Copy : BillAction
    data object CloseErrorDialog : BillAction
    data object CloseCancelBillItem : BillAction
}
