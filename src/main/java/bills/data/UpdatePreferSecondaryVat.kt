/*
 * Sets the prefer-secondary-VAT flag of one bill, matched by id, and then notifies bill table
 * observers with the identifier of the statement.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.billing2.PreferSecondaryVatBinder
import app.billing2.BillTableEmitter

internal class UpdatePreferSecondaryVat(
    private val dataSource: BillRepository,
    private val preferSecondaryVat: Boolean,
    private val id: String
) {
    fun execute() {
        val queries = dataSource.database.billQueries
        // The Boolean goes to the binder first and the id last, matching the order of the
        // placeholders.
        queries.driver.execute(
            1632412222,
            "UPDATE billEntity\nSET prefer_secondary_vat = ?\nWHERE id = ?",
            PreferSecondaryVatBinder(preferSecondaryVat, queries, id)
        )
        queries.notifyQueries(1632412222, BillTableEmitter)
    }
}
