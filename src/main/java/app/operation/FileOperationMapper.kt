/*
 * Reads a five-column cursor row, turns the stored status number back into a JobStatus, and hands
 * the values to FileOperationFactory.
 */
package app.operation

import app.cash.sqldelight.db.SqlCursor
import app.download.JobStatus

/**
 * Maps a cursor row to a [DownloadableFileResourceView].
 */
class FileOperationMapper(val queries: OperationQueries) : (SqlCursor) -> DownloadableFileResourceView {
    override fun invoke(cursor: SqlCursor): DownloadableFileResourceView {
        // Columns 0 to 4 are all required; a NULL in any of them throws at the !!.
        val id = cursor.getLong(0)!!
        val fileUrl = cursor.getString(1)!!
        val fileName = cursor.getString(2)!!
        val operationId = cursor.getLong(3)!!
        val statusNumber = cursor.getLong(4)!!
        // Unknown status numbers fall back to PENDING
        val operationStatus = JobStatus.entries.firstOrNull { it.number.toLong() == statusNumber } ?: JobStatus.PENDING
        return FileOperationFactory(id, fileUrl, fileName, operationId, operationStatus)
    }
}
