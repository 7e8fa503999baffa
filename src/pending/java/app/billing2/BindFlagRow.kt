/*
 * Binds flag to position 0 and name to position 1 of the given statement each time it is invoked.
 */
package app.billing2

import app.db.SqlStatement
import app.billing2.BillRecord

class BindFlagRow(
    val flag: Boolean,
    val owner: BillRecord,
    val name: String,
) : (SqlStatement) -> Unit {
    override operator fun invoke(execute: SqlStatement) {
        execute.bindBoolean(0, flag)
        val adapter = owner.adapter
        adapter.javaClass
        execute.bindString(1, name)
    }
}
