/*
 * Lists the actions the bill splitting screen can send; two of them name a single bill item by id.
 */
package fenrotec

import app.bill.BillItem

sealed interface ElreTroAction {

    data object OnElreTroClicked : ElreTroAction

    data class SelectBillItemQuantityToMove(val billItemId: BillItem.BillItemId) : ElreTroAction

    data class MoveBillItemToNewBill(val billItemId: BillItem.BillItemId) : ElreTroAction

    data object MoveAllBillItemsToNewBill : ElreTroAction
}
