/*
 * Decodes a six-column cursor row into a RuntimeAppOperationView: status and type codes become
 * enum entries, then RuntimeOperationFactory builds the view. Its column order differs from
 * OperationEntityMapper's, with status in column 1 and type in column 4.
 */
package app.operation

import app.cash.sqldelight.db.SqlCursor
import app.download.JobStatus
import app.download.PackageAction

/**
 * Maps a cursor row to a [RuntimeAppOperationView].
 */
class RuntimeOperationMapper(val queries: OperationQueries) : (SqlCursor) -> RuntimeAppOperationView {
    override fun invoke(cursor: SqlCursor): RuntimeAppOperationView {
        val groupId = cursor.getLong(0)!!
        val statusNumber = cursor.getLong(1)!!
        // Unknown status numbers fall back to PENDING
        val operationStatus = JobStatus.entries.firstOrNull { it.number.toLong() == statusNumber } ?: JobStatus.PENDING
        val appPackageName = cursor.getString(2)!!
        val operationId = cursor.getLong(3)!!
        val typeNumber = cursor.getLong(4)!!
        // An unmatched type code throws IllegalArgumentException instead of taking a default.
        val operationType = PackageAction.entries.firstOrNull { it.number.toLong() == typeNumber }
            ?: throw IllegalArgumentException("Unknown AppOperationEntityType: $typeNumber")
        // fileName is the only column read without !!, so a NULL passes through as null.
        val fileName = cursor.getString(5)
        return RuntimeOperationFactory(groupId, operationStatus, appPackageName, operationId, operationType, fileName)
    }
}
