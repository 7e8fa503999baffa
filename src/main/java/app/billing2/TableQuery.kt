/*
 * Declares no queries and offers only the transaction support it inherits from TransacterImpl over
 * the given driver.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

internal class TableQuery(
  driver: SqlDriver,
) : TransacterImpl(driver)
