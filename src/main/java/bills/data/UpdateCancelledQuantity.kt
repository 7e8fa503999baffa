/*
 * Sets the cancelled quantity of one bill item, matched by id. The new value replaces the stored
 * one rather than adding to it, and observers of the bill item table are then notified.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.billing2.CancelledQuantityBinder
import app.billing2.BillItemTableNotifier

internal class UpdateCancelledQuantity(
    private val dataSource: BillRepository,
    private val cancelledQuantity: Double,
    private val billItemId: String
) {
    fun execute() {
        val queries = dataSource.database.billItemQueries
        queries.driver.execute(
            -1456472880,
            "UPDATE billItemEntity\nSET cancelled_quantity = ?\nWHERE id = ?",
            CancelledQuantityBinder(cancelledQuantity, queries, billItemId)
        )
        queries.notifyQueries(-1456472880, BillItemTableNotifier)
    }
}
