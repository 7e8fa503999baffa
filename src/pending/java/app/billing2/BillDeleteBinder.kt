package app.billing2

import k3.e_2

/*
 * Binds the bill id for deleting the bill row
 */
internal class BillDeleteBinder(
    private val database: BillQueries2, private val billId: String,
) : Function1<e_2, Unit> {
    override fun invoke(execute: e_2) {
        // The single placeholder at index 0 receives the bill id.
        execute.g(0, this@BillDeleteBinder.billId)
    }
}
