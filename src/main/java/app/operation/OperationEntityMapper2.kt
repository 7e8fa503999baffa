/*
 * Converts one cursor row into whatever AppOperationFactory returns, reading twelve columns by
 * position and decoding three enum numbers on the way. Unknown numbers are handled differently per
 * enum: type throws, while status and priority fall back to defaults.
 */
package app.operation

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlCursor
import app.download.DownloadPriority
import app.download.JobStatus
import app.download.PackageAction

class OperationEntityMapper2(
	private val queries: OperationQueries2,
) : (SqlCursor) -> Any {
	override operator fun invoke(
		cursor: SqlCursor,
	): Any {
		val appId = cursor.getString(0)!!
		val version = cursor.getString(1)!!
		val revision = cursor.getLong(2)!!
		val typeNumber = cursor.getLong(3)!!
		// Linear search by number; if, say, typeNumber is 7 and no PackageAction has number 7, it
		// throws with the message Unknown AppOperationEntityType: 7.
		val type = PackageAction.entries.find { toType ->
			toType.number.toLong() == typeNumber
		} ?: throw IllegalArgumentException("Unknown AppOperationEntityType: $typeNumber")
		val statusNumber = cursor.getLong(4)!!
		// A status number with no match becomes PENDING, and a priority with no match becomes
		// NORMAL.
		val status = JobStatus.entries.find { toStatus ->
			toStatus.number.toLong() == statusNumber
		} ?: JobStatus.PENDING
		val priorityNumber = cursor.getLong(5)!!
		val priority = DownloadPriority.entries.find { toPriority ->
			toPriority.number.toLong() == priorityNumber
		} ?: DownloadPriority.NORMAL
		val createdAt = cursor.getLong(6)!!
		// Columns 7, 8 and 11 may be null; the other nine are forced with !! and throw on null.
		val updatedAt = cursor.getLong(7)
		val errorCode = cursor.getString(8)
		// IntColumnAdapter.decode narrows the stored long back to Int.
		val name = IntColumnAdapter.decode(cursor.getLong(9)!!)
		val size = IntColumnAdapter.decode(cursor.getLong(10)!!)
		val verifiedAt = cursor.getString(11)
		
		return AppOperationFactory(
			appId,
			version,
			revision,
			type,
			status,
			priority,
			createdAt,
			updatedAt,
			errorCode,
			name,
			size,
			verifiedAt,
		)
	}
}
