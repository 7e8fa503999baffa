/*
 * Binds the given Long id as the only statement parameter, at index 0.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class IdBinder3(
	private val id: Long,
) : Function1<SqlPreparedStatement, Unit> {
	override fun invoke(statement: SqlPreparedStatement) {
		statement.bindLong(0, this.id)
	}
}
