/*
 * Sets only the VAT group index and rate of one bill item, matched by id, and leaves its other
 * columns as they were. It then notifies observers of the bill item table.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.billing2.BillItemTableNotifier
import app.billing2.VatGroupBinder

internal class UpdateBillItemVatGroup(
    private val dataSource: BillRepository,
    private val vatGroupIndex: Int,
    private val vatGroupRate: Double,
    private val billItemId: String
) {
    fun execute() {
        val queries = dataSource.database.billItemQueries
        // The binder takes index, rate and id in the same order as the placeholders.
        queries.driver.execute(
            -427795001,
            "UPDATE billItemEntity\nSET vat_group_index = ?,\n    vat_group_rate = ?\nWHERE id = ?",
            VatGroupBinder(queries, vatGroupIndex, vatGroupRate, billItemId)
        )
        queries.notifyQueries(-427795001, BillItemTableNotifier)
    }
}
