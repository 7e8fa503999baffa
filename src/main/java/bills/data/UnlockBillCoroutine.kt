/*
 * Deletes a bill's lock rows by bill id, then notifies lock-table listeners. When no row matches,
 * nothing changes, but the notice is still sent.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.billing2.LockedBillEmitter

class UnlockBillCoroutine(
    private val dataSource: BillRepository,
    private val billId: String,
) {
    suspend operator fun invoke() {
        val lockedBillQueries = dataSource.database.lockedBillQueries
        lockedBillQueries.driver.execute(
            -298559451,
            "DELETE FROM lockedBillEntity WHERE bill_id = ?",
        ) { bindString(0, billId) }
        lockedBillQueries.notifyQueries(-298559451, LockedBillEmitter)
    }
}
