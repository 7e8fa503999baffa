package app.billing2

import app.cash.sqldelight.TransacterImpl

/**
 * A transacter over the given driver. It declares no queries of its own.
 */
internal class ListQuery(
  driver: l3.d_2,
  private val source: TaxAdapters.TaxAdapter
) : TransacterImpl(driver)
