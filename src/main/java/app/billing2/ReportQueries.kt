package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Holds only a driver-backed transaction host and an adapter, with no queries of its own.
 */
class ReportQueries(
  driver: SqlDriver,
  val parentQueries: CountryEntity.Adapter,
) : TransacterImpl(driver)
