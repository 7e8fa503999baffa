/*
 * Replaces the whole stored list of failed printers on one bill order, matched by id, and then
 * notifies observers of the bill order table.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.billing2.FailedPrintersBinder
import app.billing2.BillOrderQueries.BillOrderTableNotifier

internal class UpdateBillOrderFailedPrinters(
    private val dataSource: BillRepository,
    private val failedPrinters: ArrayList<String>,
    private val id: String
) {
    fun execute() {
        val queries = dataSource.database.billOrderQueries
        // The id is passed before the list, although the SQL binds the list first; the binder
        // decides where each value goes.
        queries.driver.execute(
            161985433,
            "UPDATE billOrderEntity\nSET failed_printers = ?\nWHERE id = ?",
            FailedPrintersBinder(queries, id, failedPrinters)
        )
        queries.notifyQueries(161985433, BillOrderTableNotifier)
    }
}
