/*
 * Binds rowId to the first placeholder, index 0, of the statement it is given.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class BindLongParam(
    private val queries: DocumentQueries,
    private val rowId: Long
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(execute: SqlPreparedStatement) {
       with(queries.adapter) { execute.bindLong(0, rowId) }
    }
}
