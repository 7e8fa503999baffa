/*
 * Turns one cursor row into a FileEntity by reading columns 0 to 5 by position, matching the
 * stored status number against DownloadStatus entries and building the result through
 * FileEntityConstructor.
 */
package app.operation

import app.cash.sqldelight.db.SqlCursor
import app.download.DownloadStatus

class FileEntityMapper(
	private val queries: FileQueries,
) : (SqlCursor) -> FileEntity {
	override fun invoke(
		cursor: SqlCursor,
	): FileEntity {
		val id = cursor.getLong(0)!!
		val versionId = cursor.getLong(1)!!
		val remoteName = cursor.getString(2)!!
		val remoteUrl = cursor.getString(3)!!
		// Only expected size may be null here; every other column is forced with !! and throws on
		// null.
		val expectedSize = cursor.getLong(4)
		val statusNumber = cursor.getLong(5)!!
		// An unknown status number falls back to NOT_DOWNLOADED instead of failing.
		val status = DownloadStatus.entries.find { toStatus ->
			toStatus.number.toLong() == statusNumber
		} ?: DownloadStatus.NOT_DOWNLOADED
		
		return FileEntityConstructor(
			id,
			versionId,
			remoteName,
			remoteUrl,
			expectedSize,
			status,
		)
	}
}
