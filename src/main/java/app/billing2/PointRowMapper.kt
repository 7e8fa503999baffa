/*
 * Reads column 0 as a required double and column 1 as a required long into a TipsInfoByClosureId.
 * A null in either column throws.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor

internal class PointRowMapper : Function1<SqlCursor, Any> {
  override fun invoke(cursor: SqlCursor): Any =
    TipsInfoByClosureId(
      cursor.getDouble(0)!!,
      cursor.getLong(1)!!,
    )
}
