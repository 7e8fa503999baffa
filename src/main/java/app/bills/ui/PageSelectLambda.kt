/*
 * When invoked, submits a Confirm carrying the item's bill id and new table id to the Delayer.
 */
package app.bills.ui

import app.opentabs.BillTableReassignmentData

class PageSelectLambda(
    private val callback: Delayer,
    private val item: BillTableReassignmentData
) : Function0<Unit> {

    override fun invoke() {
        callback.submit(Confirm(item.billId, item.newTableId))
    }
}
