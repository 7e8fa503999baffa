/*
 * Fills a prepared statement's placeholders with a bill id and a list of removed item ids.
 */
package app.billing2

import app.bill.BillOrderRemovedItem
import app.cash.sqldelight.db.SqlPreparedStatement

/*
 * Binds the bill id followed by every removed item id
 */
internal class BillItemsInsertBinder(
    private val billId: String,
    private val orderLines: ArrayList<BillOrderRemovedItem.RemovedItemId>,
    private val columnAdapters: BillOrderRemovedItemQueries,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(execute: SqlPreparedStatement) {
        execute.bindString(0, this@BillItemsInsertBinder.billId)
        // Item ids start at index 1 after the bill id, so three items take indices 1, 2 and 3; an
        // empty list binds only index 0.
        this@BillItemsInsertBinder.orderLines.forEachIndexed { i, billOrderRemovedItemId ->
            execute.bindString(i + 1, billOrderRemovedItemId.value)
        }
    }
}
