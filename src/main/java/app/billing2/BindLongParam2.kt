/*
 * When invoked, binds id at index 0 of the given prepared statement.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class BindLongParam2(
    val id: Long
): (SqlPreparedStatement) -> Unit {
    override fun invoke(execute: SqlPreparedStatement) {
        execute.bindLong(0, id)
    }

}
