/*
 * Binds one Long id to the first parameter, index zero, of a prepared statement.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class IdBinder8(private val id: Long) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, id)
    }
}
