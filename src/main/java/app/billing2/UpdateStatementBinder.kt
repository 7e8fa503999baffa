/*
 * Binds a row id, an optional creation time and a text to statement parameters 0, 1 and 2.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlinx.datetime.Instant
import kotlin.jvm.internal.Lambda

public class UpdateStatementBinder(
  private val rowId: Long?,
  private val createdAt: Instant?,
  private val owner: ParkedDocumentQueries,
  private val text: String,
) : Lambda<Unit>(1), Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, rowId)
    // A null createdAt binds NULL; otherwise its ISO-8601 text is stored.
    statement.bindString(1, createdAt?.toString())
    statement.bindString(2, text)
  }
}
