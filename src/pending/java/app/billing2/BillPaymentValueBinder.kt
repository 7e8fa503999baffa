package app.billing2

import k3.e_2

/*
 * Binds the amount followed by the note
 */
internal class BillPaymentValueBinder(
    private val amount: Double, private val columnAdapters: BillOrderRemovedItemQueries,
    private val note: String,
) : Function1<e_2, Unit> {
    override fun invoke(execute: e_2) {
        // Amount takes index 0 and note index 1, matching placeholder order.
        execute.c(0, this@BillPaymentValueBinder.amount)
        execute.g(1, this@BillPaymentValueBinder.note)
    }
}
