/*
 * Binds one Long id at index 0, for statements that have a single parameter.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class IdParamBinder(val boundId: Long) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, boundId)
    }
}
