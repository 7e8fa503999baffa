package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

internal class LongValueBinder(private val value: Long, private val kind: Int) : Function1<Any?, Any?> {
  // Kind 0 binds the value as the first statement parameter; any other kind just returns the value.
  override fun invoke(p1: Any?): Any? = when (kind) {
    // The cast throws ClassCastException if a kind 0 caller passes anything other than a
    // statement.
    0 -> (p1 as SqlPreparedStatement).bindLong(0, value)
    else -> value
  }
}
