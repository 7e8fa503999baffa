/*
 * Binds one Long at parameter index 0, for statements with a single placeholder.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class SingleLongBinder(val id: Long) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, id)
    }
}
