/*
 * Binds the holder's datetime_utc, converted with toString, as the only statement parameter at
 * index 0.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class StatusStringBinder(
	private val holder: DrawerTimelineEntity,
	private val queries: VatGroupQueries,
) : Function1<SqlPreparedStatement, Unit> {
	override fun invoke(statement: SqlPreparedStatement) {
		val datetimeUtc = this.holder.datetime_utc
		statement.bindString(0, datetimeUtc.toString())
	}
}
