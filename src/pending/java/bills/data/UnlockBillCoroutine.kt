package bills.data

import app.billing2.ItemCodeBinder
import app.billing2.LockedBillTableEmitter

class UnlockBillCoroutine(
    private val dataSource: BillRepository,
    private val billId: String,
) {
    /**
     * Deletes every lock row for the bill. For a bill that has no lock, nothing is deleted, and
     * observers are still notified.
     */
    suspend operator fun invoke() {
        val lockedBillQueries = dataSource.database.lockedBillQueries
        lockedBillQueries.driver.execute(
            -298559451,
            "DELETE FROM lockedBillEntity WHERE bill_id = ?",
            ItemCodeBinder(lockedBillQueries, billId),
        )
        lockedBillQueries.notifyQueries(-298559451, LockedBillTableEmitter)
    }
}
