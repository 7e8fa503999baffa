/*
 * Binds the single string value to the first placeholder, index 0, of the statement it is given.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class BindStringParam(
    private val queries: BillRecord,
    private val value: String
) : Function1<SqlPreparedStatement, Unit> {

    override fun invoke(execute: SqlPreparedStatement) {
        with(queries.billItemEntityAdapter) { execute.bindString(0, value) }
    }
}
