/*
 * Deletes a bill locally in one of two ways. A bill synced with the portal loses its row. An
 * unsynced bill keeps its row, but its status is set to DELETED and its sent-to-portal time is
 * cleared. Both paths notify listeners on billEntity that the table changed.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.bill.Bill
import print.model.ReceiptStatus

suspend fun BillsLocalDataSourceImpl.deleteFullBill(
    billId: String,
    isSyncedWithPortal: Boolean
) {
    if (isSyncedWithPortal) {
        val billQueries = database.billQueries
        // The delete runs in a transaction, and notification follows only after it completes.
        billQueries.transaction(noEnclosing = false) {
            billQueries.deleteBill(billId = billId)
        }
        billQueries.notifyQueries(764882413) { emit ->
            emit("billEntity")
        }
    } else {
        val billQueries = database.billQueries
        val status = ReceiptStatus.DELETED
        billQueries.driver.execute(-1236548910, "UPDATE billEntity\nSET status = ?\nWHERE id = ?") {
            // The status column holds the status number, as the bill's other writes store it.
            bindLong(0, status.number.toLong())
            bindString(1, billId)
        }
        billQueries.notifyQueries(-1236548910) { emit ->
            emit("billEntity")
        }
        database.billQueries.clearSentToPortalAt(id = Bill.BillId(billId))
    }
}
