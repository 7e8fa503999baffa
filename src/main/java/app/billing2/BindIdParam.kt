/*
 * Binds the wrapped id as the statement's first parameter, at index 0.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class BindIdParam(
    val id: Long
) : (SqlPreparedStatement) -> Unit{
    override fun invoke(execute: SqlPreparedStatement) {
        execute.bindLong(0, id)
    }
}
