/*
 * Sets the preliminary lock column of one bill, matched by id, and then notifies observers through
 * the bill schema emitter.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.billing2.BillSchemaEmitter
import app.billing2.FlagBinder

internal class UpdatePreliminaryLock(
    private val dataSource: BillRepository,
    private val id: String
) {
    fun execute() {
        val queries = dataSource.database.billQueries
        // Only the id comes from the caller, so the value stored in is_preliminary_locked is fixed
        // by the binder.
        queries.driver.execute(
            786372295,
            "UPDATE billEntity\nSET is_preliminary_locked = ?\nWHERE id = ?",
            FlagBinder(queries, id)
        )
        queries.notifyQueries(786372295, BillSchemaEmitter)
    }
}
