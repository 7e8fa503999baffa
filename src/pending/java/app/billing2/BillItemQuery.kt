package app.billing2

import g3.TransacterImpl
import l3.SqlDriver

/**
 * Exposes the price entity adapter as values, which BillItemBinder2 reads for encoding.
 */
internal class BillItemQuery(
  driver: SqlDriver,
  val values: PriceEntity.Adapter,
) : TransacterImpl(driver)
