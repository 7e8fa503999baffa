/*
 * Binds a single Long id as parameter index 0 of a prepared statement.
 */
package app.billing2

private class IdStatementBinder(
    private val id: Long,
) : Function1<app.cash.sqldelight.db.SqlPreparedStatement, Unit> {
    override fun invoke(statement: app.cash.sqldelight.db.SqlPreparedStatement) {
        statement.bindLong(0, id)
    }
}
