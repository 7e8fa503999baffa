/*
 * Binds a nullable file id and a version to statement parameters 0 and 1.
 */
package app.operation

import app.cash.sqldelight.db.SqlPreparedStatement

class FileIdVersionBinder(
	private val fileId: Long?,
	private val version: Long,
) : (SqlPreparedStatement) -> Unit {
	override fun invoke(statement: SqlPreparedStatement) {
		statement.bindLong(0, fileId)
		statement.bindLong(1, version)
	}
}
