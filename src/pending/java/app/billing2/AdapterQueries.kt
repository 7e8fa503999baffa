package app.billing2

import app.db.core.TransacterBase
import app.db.driver.SqlDriver

/**
 * Holds the measure unit adapter that the binders use to encode type ids.
 */
internal class AdapterQueries(
  driver: SqlDriver,
  internal val adapter: app.billing2.MeasureUnitAdapters.MeasureUnitAdapter,
) : TransacterBase(driver)
