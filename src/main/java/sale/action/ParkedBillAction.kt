/*
 * Sealed set of actions on one parked bill; most carry the bill's id, while Cancel and
 * ToggleEnableAggregatedItems carry nothing.
 */
package sale.action

import app.bill.Bill

internal sealed interface ParkedBillAction {
    data class Open(val billId: Bill.BillId): ParkedBillAction
    data class ChangeTable(val billId: Bill.BillId): ParkedBillAction
    data object Cancel: ParkedBillAction
    data class BillLongClicked(val billId: Bill.BillId): ParkedBillAction
    data object ToggleEnableAggregatedItems: ParkedBillAction
}
