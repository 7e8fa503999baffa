/*
 * Binds a FileEntity's columns into a prepared statement at indexes 0 to 4; the entity's id is not
 * bound.
 */
package app.operation

import app.cash.sqldelight.db.SqlPreparedStatement

class FileEntityBinder(
    val entity: FileEntity,
    val fileQueries: FileQueries,
) : (SqlPreparedStatement) -> Unit {

    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, entity.version_id)
        statement.bindString(1, entity.remote_name)
        statement.bindString(2, entity.remote_url)
        val status = entity.status
        // Status is stored as its number, not as the enum itself.
        statement.bindLong(3, status.number.toLong())
        statement.bindLong(4, entity.expected_size)
    }
}
