/*
 * Writes processed VAT entries for bills inside one transaction, one row per entry. Because each
 * row uses INSERT OR REPLACE, an existing row whose key matches is overwritten instead of causing
 * a failure. Observers are notified once per row, so an empty list runs no statement and sends no
 * notification.
 */
package bills.data

import app.billing2.BillProcessedVatInfoEntity
import app.billing2.InsertProcessedVatInfoTables
import app.billing2.DocumentInsertBinder
import app.billing2.driver
import app.billing2.notifyQueries

internal class UpdateProcessedVatInfo(
    private val dataSource: BillRepository,
    private val processedVatInfos: ArrayList<BillProcessedVatInfoEntity>
) {
    fun execute() {
        dataSource.database.transaction(noEnclosing = false) {
            processedVatInfos.forEach { info ->
                val queries = dataSource.database.processedVatInfoQueries
                // The 5 is the number of bound parameters and must match the five placeholders in
                // the VALUES list.
                queries.driver.execute(
                    -1295701425,
                    "INSERT OR REPLACE INTO billProcessedVatInfoEntity(\n    bill_id,\n    vat_group_index,\n    rate_percent,\n    amount_incl_vat,\n    vat_amount\n) VALUES (?, ?, ?, ?, ?)",
                    5,
                    DocumentInsertBinder(queries, info)
                )
                queries.notifyQueries(-1295701425, InsertProcessedVatInfoTables)
            }
        }
    }
}
