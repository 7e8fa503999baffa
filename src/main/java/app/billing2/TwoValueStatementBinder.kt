/*
 * Binds a TableGroupEntity's id at index 0 and its name at index 1.
 */
package app.billing2

private class TwoValueStatementBinder(
	private val params: TableGroupEntity,
) : Function1<app.cash.sqldelight.db.SqlPreparedStatement, Unit> {
	override fun invoke(statement: app.cash.sqldelight.db.SqlPreparedStatement) {
		statement.bindLong(0, params.id)
		statement.bindString(1, params.name)
	}
}
