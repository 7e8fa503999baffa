/*
 * Binds one row's four parameters (index, from, to and scale) to a prepared statement in positions
 * 0 to 3 each time it is invoked.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlinx.datetime.Instant

class BindRangeRow(
    val source: VatGroupQueries2,
    val index: Int,
    val from: Instant,
    val to: Instant,
    val scale: Double,
) : Function1<SqlPreparedStatement, Unit> {

    override fun invoke(execute: SqlPreparedStatement) {
        val adapter = source.vatGroupEntityAdapter
        adapter.javaClass
        execute.bindLong(0, index.toLong())
        val adapter2 = source.vatGroupEntityAdapter
        adapter2.javaClass
        // Instants are bound as ISO-8601 text from toString, not as epoch numbers.
        execute.bindString(1, from.toString())
        val adapter3 = source.vatGroupEntityAdapter
        adapter3.javaClass
        execute.bindString(2, to.toString())
        execute.bindDouble(3, scale)
    }
}
