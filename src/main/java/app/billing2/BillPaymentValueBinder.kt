/*
 * Supplies a payment amount and a note to a prepared statement's two placeholders.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

/*
 * Binds the amount followed by the note
 */
internal class BillPaymentValueBinder(
    private val amount: Double, private val columnAdapters: BillOrderRemovedItemQueries,
    private val note: String,
) : Function1<SqlPreparedStatement, Unit> {
    /**
     * Index 0 takes the amount as a double; the note is non-null, so index 1 always gets a string.
     */
    override fun invoke(execute: SqlPreparedStatement) {
        execute.bindDouble(0, this@BillPaymentValueBinder.amount)
        execute.bindString(1, this@BillPaymentValueBinder.note)
    }
}
