package app.billing2

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.Function1

internal class CursorMapper(private val kind: Int) : Function1<SqlCursor, Any> {
  // Both kinds read the first column of the row.
  override fun invoke(cursor: SqlCursor): Any = when (kind) {
    // For either kind, !! throws NullPointerException when the first column is SQL NULL.
    0 -> cursor.getString(0)!!
    else -> cursor.getString(0)!!
  }

  companion object {
    @JvmField
    val MAPPER = CursorMapper(0)

    @JvmField
    val OTHER_MAPPER = CursorMapper(1)
  }
}
