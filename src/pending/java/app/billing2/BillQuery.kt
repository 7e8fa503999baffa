package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Transaction support over the driver, carrying the adapter for bill query entities.
 */
internal class BillQuery(
  driver: SqlDriver,
  val entityAdapter: BillQueryEntity.Adapter,
) : TransacterImpl(driver)
