package app.billing2

import k3.SqlCursor

/**
 * Both columns must be non-null; the result is returned typed as Any.
 */
internal class PointRowMapper : Function1<SqlCursor, Any> {
  override fun invoke(cursor: SqlCursor): Any =
    PriceRecordFactory(
      cursor.getDouble(0)!!,
      cursor.getLong(1)!!,
    )
}
