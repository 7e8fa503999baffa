/*
 * Binds one payment's six fields to a statement in positions 0 to 5: payment id, bill id, payment
 * type, value, quantity and uuid.
 */
package app.billing2

import app.db.SqlStatement

class BindTabRow(
    val source: BillPaymentQueries,
    val tab: BillPaymentEntity,
):Function1<SqlStatement, Unit>{
    override fun invoke(execute: SqlStatement) {
        val adapter = source.paymentEntityAdapter
        adapter.javaClass
        execute.bindString(0, tab.billPaymentId)
        val adapter2 = source.paymentEntityAdapter
        adapter2.javaClass
        execute.bindString(1, tab.billId)
        execute.bindLong(2, tab.paymentTypeId)
        execute.bindDouble(3, tab.pcValue)
        val adapter3 = source.paymentEntityAdapter
        adapter3.javaClass
        // quantity goes through toLong because bindLong takes a Long.
        execute.bindLong(4, tab.quantity.toLong())
        execute.bindString(5, tab.uuid)
    }
}
