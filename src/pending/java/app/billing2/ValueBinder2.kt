/*
 * Binds a nullable price and an adapter-encoded unit symbol to two parameters; a null price binds
 * SQL NULL.
 */
package app.billing2

import app.db.driver.SqlPreparedStatement

internal class ValueBinder2(
  private val price: Double?,
  private val queries: app.billing2.UnitAdapters,
  private val value: UnitSymbol,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(it: SqlPreparedStatement) {
    it.bindDouble(0, price)
    it.bindString(1, queries.adapter.encode(value))
  }
}
