/*
 * Binds a ClosureEntity's number, status number and two optional timestamps as parameters 0 to 3
 * of a prepared statement.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class InsertParamsBinder(val params: ClosureEntity, val itemParams: ClosureQueries) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, params.number)
        // The status number is widened to Long. A null timestamp binds NULL through ?.toString().
        statement.bindLong(1, params.status.number.toLong())
        statement.bindString(2, params.closed_at_utc?.toString())
        statement.bindString(3, params.sent_to_portal_at_utc?.toString())
    }
}
