/*
 * Pairs a transacter on the driver with the measure unit adapter that binders read.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

internal class AdapterQueries(
  driver: SqlDriver,
  internal val adapter: app.billing2.MeasureUnitEntity.Adapter,
) : TransacterImpl(driver)
