/*
 * Decodes a twelve-column cursor row into an OperationEntity by reading columns 0 to 11 in order,
 * mapping stored codes to enum entries and text to Instants, then calling
 * OperationEntityWithStatusFactory. Its column reads are identical to OperationEntityMapper's, so
 * a layout change affects both alike.
 */
package app.operation

import app.cash.sqldelight.db.SqlCursor
import app.download.DownloadPriority
import app.download.JobStatus
import app.download.PackageAction
import kotlinx.datetime.Instant

/**
 * Maps a cursor row to an [OperationEntity].
 */
class OperationEntityWithStatusMapper(val queries: OperationQueries) : (SqlCursor) -> OperationEntity {
    override fun invoke(cursor: SqlCursor): OperationEntity {
        val id = cursor.getLong(0)!!
        val groupId = cursor.getLong(1)!!
        val appId = cursor.getLong(2)!!
        val versionId = cursor.getLong(3)!!
        val typeNumber = cursor.getLong(4)!!
        // A type code with no matching PackageAction number throws IllegalArgumentException,
        // carrying the code in its message, and aborts the row.
        val type = PackageAction.entries.firstOrNull { it.number.toLong() == typeNumber }
            ?: throw IllegalArgumentException("Unknown AppOperationEntityType: $typeNumber")
        val priorityNumber = cursor.getLong(5)!!
        // Unknown priority numbers fall back to NORMAL
        val priority = DownloadPriority.entries.firstOrNull { it.number.toLong() == priorityNumber }
            ?: DownloadPriority.NORMAL
        val statusNumber = cursor.getLong(6)!!
        // Unknown status numbers fall back to PENDING
        val status = JobStatus.entries.firstOrNull { it.number.toLong() == statusNumber } ?: JobStatus.PENDING
        // Both timestamps are read as text and converted with Instant.Companion.b.
        val createdAt = Instant.parse(cursor.getString(7)!!)
        // Both timestamp columns must hold ISO-8601 instant text; NULL throws at the !! and
        // malformed text throws from parse.
        val updatedAt = Instant.parse(cursor.getString(8)!!)
        val attemptCount = cursor.getLong(9)!!.toInt()
        // Long to Int through toInt, so an out-of-range count wraps silently.
        val maxAttempts = cursor.getLong(10)!!.toInt()
        val failureMessage = cursor.getString(11)
        return OperationEntityWithStatusFactory(
            id,
            groupId,
            appId,
            versionId,
            type,
            priority,
            status,
            createdAt,
            updatedAt,
            attemptCount,
            maxAttempts,
            failureMessage,
        )
    }
}
