/*
 * Turns one twelve-column cursor row into an OperationEntity: numeric codes become PackageAction,
 * DownloadPriority and JobStatus entries, text timestamps become Instants, and the values go
 * through OperationEntityFactory. Unknown priority and status codes get defaults, but an unknown
 * action code stops the read.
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
class OperationEntityMapper(val queries: OperationQueries) : (SqlCursor) -> OperationEntity {
    override fun invoke(cursor: SqlCursor): OperationEntity {
        val id = cursor.getLong(0)!!
        val groupId = cursor.getLong(1)!!
        val appId = cursor.getLong(2)!!
        val versionId = cursor.getLong(3)!!
        val typeNumber = cursor.getLong(4)!!
        // Unlike priority and status there is no fallback: a code matching no PackageAction
        // entry's number throws IllegalArgumentException, failing the whole row.
        val type = PackageAction.entries.firstOrNull { it.number.toLong() == typeNumber }
            ?: throw IllegalArgumentException("Unknown AppOperationEntityType: $typeNumber")
        val priorityNumber = cursor.getLong(5)!!
        // Unknown priority numbers fall back to NORMAL
        val priority = DownloadPriority.entries.firstOrNull { it.number.toLong() == priorityNumber }
            ?: DownloadPriority.NORMAL
        val statusNumber = cursor.getLong(6)!!
        // Unknown status numbers fall back to PENDING
        val status = JobStatus.entries.firstOrNull { it.number.toLong() == statusNumber } ?: JobStatus.PENDING
        // Both timestamps are stored as text in columns 7 and 8 and converted with
        // Instant.Companion.b.
        val createdAt = Instant.parse(cursor.getString(7)!!)
        // Instant.parse expects ISO-8601 instant text, the form Instant.toString produces, and
        // throws on anything else.
        val updatedAt = Instant.parse(cursor.getString(8)!!)
        // toInt keeps only the low 32 bits, so a stored value above Int.MAX_VALUE wraps instead of
        // failing.
        val attemptCount = cursor.getLong(9)!!.toInt()
        val maxAttempts = cursor.getLong(10)!!.toInt()
        val failureMessage = cursor.getString(11)
        return OperationEntityFactory(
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
