/*
 * Updates the status of a bill lock and reads whether a bill is locked and by which device. The
 * status update notifies lockedBillEntity listeners through LockedBillEmitter, and both queries
 * listen on that table, so the two reads refresh after a status update.
 */
package app.billing2

import app.bill.Bill.BillId

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import print.model.PaymentState

class LockedBillQueries(driver: SqlDriver, val lockedBillAdapter: LockedBillEntity.Adapter) : TransacterImpl(driver), QueryStatements {
    /**
     * These two members implement QueryStatements by forwarding to TransacterImpl's driver and
     * notifyQueries.
     */
    override val statementDriver: SqlDriver get() = driver
    override fun notifyTables(identifier: Int, tables: ((String) -> Unit) -> Unit) = notifyQueries(identifier, tables)

    /**
     * The status is stored as its number. If no row has this bill_id, the UPDATE changes nothing
     * and no error is raised.
     */
    fun updateLockedBillStatus(status: PaymentState, billId: BillId) {
        driver.execute(1684395605, "UPDATE lockedBillEntity\nSET status = ?\nWHERE bill_id = ?", 2) {
            bindLong(
                0,
                status.number.toLong(),
            )
            bindString(
                1,
                billId.value,
            )
        }
        // Listeners are notified even when the UPDATE matched no row.
        notifyQueries(1684395605, LockedBillEmitter)
    }

    /**
     * The mapper is fixed to IsBillLockedMapper and is not passed in by the caller. EXISTS always
     * returns one row, which is 1 when a lock row exists for the bill and 0 otherwise.
     */
    inner class IsBillLockedQuery<out T : Any>(val billId: BillId) :
        Query<T>(IsBillLockedMapper as (app.cash.sqldelight.db.SqlCursor) -> T) {
        override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>): QueryResult<R> = this@LockedBillQueries.driver.executeQuery(
            506280693,
            """
            |SELECT EXISTS (
            |    SELECT 1 FROM lockedBillEntity WHERE bill_id = ?
            |) AS is_locked
            """.trimMargin(),
            mapper,
            1,
        ) {
            bindString(
                0,
                billId.value,
            )
        }

        override fun addListener(listener: Query.Listener) {
            this@LockedBillQueries.driver.addListener("lockedBillEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            this@LockedBillQueries.driver.removeListener("lockedBillEntity", listener = listener)
        }

        override fun toString(): String = "LockedBill.sq:isBillLocked"
    }

    /**
     * No row is returned when the bill is not locked. A locked row can still give a null
     * device_id, because that column is nullable.
     */
    inner class LockingDeviceIdQuery<out T : Any>(val billId: BillId, mapper: (app.cash.sqldelight.db.SqlCursor) -> T) :
        Query<T>(mapper) {
        override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> QueryResult<R>): QueryResult<R> = this@LockedBillQueries.driver.executeQuery(
            1121017996,
            "SELECT device_id FROM lockedBillEntity WHERE bill_id = ?",
            mapper,
            1,
        ) {
            bindString(
                0,
                billId.value,
            )
        }

        override fun addListener(listener: Query.Listener) {
            this@LockedBillQueries.driver.addListener("lockedBillEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            this@LockedBillQueries.driver.removeListener("lockedBillEntity", listener = listener)
        }

        override fun toString(): String = "LockedBill.sq:getLockingDeviceId"
    }

    /**
     * This is the table-name callback used by updateLockedBillStatus for notifyQueries.
     */
    private object LockedBillEmitter : Function1<(String) -> Unit, Unit> {
        override fun invoke(emit: (String) -> Unit) {
            emit("lockedBillEntity")
        }
    }
}
