package app.billing2

import app.cash.sqldelight.TransacterImpl
import l3.d_2

/**
 * Declares no queries of its own; it offers only the transactions inherited from TransacterImpl.
 */
class ReportQueries(
  driver: d_2,
  val parentQueries: CountryEntity.Companion,
) : TransacterImpl(driver)
