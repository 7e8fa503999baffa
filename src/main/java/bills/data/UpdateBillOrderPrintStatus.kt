/*
 * Stores a new print job status on one bill order, matched by id, and then notifies observers of
 * the bill order table so they can reload.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.billing2.PrintStatusBinder
import app.billing2.BillOrderQueries.BillOrderTableNotifier
import print.model.PrintJobStatus

internal class UpdateBillOrderPrintStatus(
    private val dataSource: BillRepository,
    private val printStatus: PrintJobStatus,
    private val id: String
) {
    fun execute() {
        val queries = dataSource.database.billOrderQueries
        // The status is passed as a PrintJobStatus, and the binder turns it into the stored column
        // value.
        queries.driver.execute(
            446192987,
            "UPDATE billOrderEntity\nSET print_status = ?\nWHERE id = ?",
            PrintStatusBinder(queries, printStatus, id)
        )
        queries.notifyQueries(446192987, BillOrderTableNotifier)
    }
}
