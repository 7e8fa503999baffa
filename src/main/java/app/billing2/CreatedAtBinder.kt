/*
 * Binds the creation instant as ISO-8601 text at index 0 and the UTC timestamp as a long at index
 * 1 of a prepared statement.
 */
package app.billing2

class CreatedAtBinder(
  private val createdAt: kotlinx.datetime.Instant,
  private val timestampUtc: Long,
  private val database: ClosureQueries,
) : Function1<app.cash.sqldelight.db.SqlPreparedStatement, Unit> {
  override fun invoke(execute: app.cash.sqldelight.db.SqlPreparedStatement) {
    execute.bindString(0, createdAt.toString())
    execute.bindLong(1, timestampUtc)
  }
}
