/*
 * Binds one Long id to the first placeholder of a prepared statement.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

internal class IdBinder7(private val id: Long) : (SqlPreparedStatement) -> Unit {
    override fun invoke(execute: SqlPreparedStatement) {
        execute.bindLong(0, id)
    }
}
