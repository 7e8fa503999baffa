/*
 * Declares a transacter bound to the given driver that adds no queries.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class ItemQueries3(
  driver: SqlDriver,
) : TransacterImpl(driver)
