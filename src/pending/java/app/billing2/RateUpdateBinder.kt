/*
 * Binds the rate as parameter 0 and the label as parameter 1 of a prepared statement.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

internal class RateUpdateBinder(
  private val rate: Double,
  private val unit: UnitAdapters,
  private val label: String,
) : Function1<SqlPreparedStatement, Unit> {
  public override fun invoke(statement: SqlPreparedStatement): Unit {
    statement.bindDouble(0, rate)
    unit.measureUnitAdapter
    statement.bindString(1, label)
  }
}
