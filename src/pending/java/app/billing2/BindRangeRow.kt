package app.billing2

import app.db.SqlStatement
import pa.g_2

/**
 * Binds index, then from and to as their toString text, then scale, to parameters 0 through 3.
 */
class BindRangeRow(
    val source: VatGroupQueries2,
    val index: Int,
    val from: g_2,
    val to: g_2,
    val scale: Double,
) : Function1<SqlStatement, Unit> {

    override fun invoke(execute: SqlStatement) {
        val adapter = source.vatGroupEntityAdapter
        adapter.javaClass
        execute.bindLong(0, index.toLong())
        val adapter2 = source.vatGroupEntityAdapter
        adapter2.javaClass
        execute.bindString(1, from.toString())
        val adapter3 = source.vatGroupEntityAdapter
        adapter3.javaClass
        execute.bindString(2, to.toString())
        execute.bindDouble(3, scale)
    }
}
