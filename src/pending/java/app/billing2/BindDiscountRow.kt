/*
 * Binds index, amount and label, in that order, to positions 0 to 2 of a statement each time it is
 * invoked.
 */
package app.billing2

import app.db.SqlStatement

class BindDiscountRow(
    val row: UnitAdapters,
    val index: Int,
    val amount: Double,
    val label: String,
) : (SqlStatement) -> Unit {
    override operator fun invoke(execute: SqlStatement) {
        val adapter = row.adapter
        adapter.javaClass
        // index is widened to Long for bindLong.
        execute.bindLong(0, index.toLong())
        execute.bindDouble(1, amount)
        val adapter2 = row.adapter
        adapter2.javaClass
        execute.bindString(2, label)
    }
}
