/*
 * Writes one bill's rounding with a raw UPDATE, then notifies bill table listeners so that
 * observing queries refresh. A null rounding goes to the binder as is, and an unknown id changes
 * no rows.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.billing2.BillTableEmitter
import app.billing2.ValueBinder

class SetBillRoundingCoroutine(
    private val dataSource: BillRepository,
    private val rounding: Double?,
    private val billId: String,
) {
    suspend operator fun invoke() {
        val billQueries = dataSource.database.billQueries
        billQueries.driver.execute(
            63606388,
            "UPDATE billEntity\nSET rounding = ?\nWHERE id = ?",
            ValueBinder(rounding, billQueries, billId),
        )
        billQueries.notifyQueries(63606388, BillTableEmitter)
    }
}
