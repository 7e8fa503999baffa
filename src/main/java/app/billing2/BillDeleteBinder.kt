package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

/*
 * Binds the bill id for deleting the bill row
 */
internal class BillDeleteBinder(
    private val database: BillRecord, private val billId: String,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(execute: SqlPreparedStatement) {
        // The single placeholder at index 0 receives the bill id.
        execute.bindString(0, this@BillDeleteBinder.billId)
    }
}
