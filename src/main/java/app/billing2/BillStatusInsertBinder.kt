/*
 * Writes four values into an insert statement at zero-based indexes 0 to 3.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import app.closure2.ClosureStatus
import kotlinx.datetime.Instant

class BillStatusInsertBinder(
	private val queries: ClosureQueries,
	private val orderType: ClosureStatus,
	private val status: Instant,
	private val referenceId: Long?,
	private val updatedAt: Long,
) : Function1<SqlPreparedStatement, Unit> {
	/**
	 * orderType goes in as its number widened to Long, status as the Instant's ISO-8601 text, and
	 * referenceId as is, so a null binds SQL NULL.
	 */
	override fun invoke(statement: SqlPreparedStatement) {
		statement.bindLong(0, this.orderType.number.toLong())
		statement.bindString(1, this.status.toString())
		statement.bindLong(2, this.referenceId)
		statement.bindLong(3, this.updatedAt)
	}
}
