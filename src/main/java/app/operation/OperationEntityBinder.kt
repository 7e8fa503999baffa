/*
 * Fills statement parameters 0 to 9 from an OperationEntity in a fixed order. Ids are bound as
 * longs, the three enums as their numbers, the two timestamps as text and the two Int remote ids
 * widened through IntColumnAdapter. The entity's id and failureMessage are not bound.
 */
package app.operation

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement

class OperationEntityBinder(
	private val entity: OperationEntity,
	private val queries: OperationQueries2,
) : (SqlPreparedStatement) -> Unit {
	override fun invoke(statement: SqlPreparedStatement) {
		statement.bindLong(0, entity.groupId)
		statement.bindLong(1, entity.appId)
		statement.bindLong(2, entity.versionId)
		statement.bindLong(3, entity.type.number.toLong())
		statement.bindLong(4, entity.priority.number.toLong())
		statement.bindLong(5, entity.status.number.toLong())
		// Instant.toString gives ISO-8601 text, so both timestamps are stored as strings.
		statement.bindString(6, entity.createdAt.toString())
		statement.bindString(7, entity.updatedAt.toString())
		statement.bindLong(8, IntColumnAdapter.encode(entity.remoteTaskId))
		statement.bindLong(9, IntColumnAdapter.encode(entity.remoteVersionId))
	}
}
