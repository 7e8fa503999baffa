/*
 * Gives transaction support over a driver and adds no queries of its own.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

internal class EmptyQuery(
  driver: SqlDriver
) : TransacterImpl(driver)
