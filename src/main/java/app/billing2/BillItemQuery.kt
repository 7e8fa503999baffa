package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Exposes the price entity adapter as values, which BillItemBinder2 reads for encoding.
 */
internal class BillItemQuery(
  driver: SqlDriver,
  val values: PriceEntity.Adapter,
) : TransacterImpl(driver)
