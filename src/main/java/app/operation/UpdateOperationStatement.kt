/*
 * Holds the new status, failure message and timestamp for one operation id and, when invoked,
 * binds them to the prepared statement's four parameters.
 */
package app.operation

import app.cash.sqldelight.db.SqlPreparedStatement
import app.download.JobStatus
import kotlinx.datetime.Instant

/**
 * Binds the parameters of an operation update to a prepared statement.
 */
class UpdateOperationStatement(
    val queries: OperationQueries,
    val status: JobStatus,
    val failureMessage: String?,
    val updatedAt: Instant,
    val id: Long,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, status.number.toLong())
        statement.bindString(1, failureMessage)
        // The timestamp is stored as Instant.toString's ISO-8601 text, the form Instant.parse
        // reads back.
        statement.bindString(2, updatedAt.toString())
        statement.bindLong(3, id)
    }
}
