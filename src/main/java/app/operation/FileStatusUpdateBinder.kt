/*
 * Binds a status, stored as its enum number, to parameter 0 and a file id to parameter 1 of a
 * prepared statement.
 */
package app.operation

import app.cash.sqldelight.db.SqlPreparedStatement
import app.download.DownloadStatus

class FileStatusUpdateBinder(
	private val queries: FileQueries,
	private val status: DownloadStatus,
	private val fileId: Long,
) : (SqlPreparedStatement) -> Unit {
	override fun invoke(statement: SqlPreparedStatement) {
		statement.bindLong(0, status.number.toLong())
		statement.bindLong(1, fileId)
	}
}
