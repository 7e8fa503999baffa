/*
 * Wraps the driver only to supply transaction blocks and declares no queries.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class EmptyQueries(
  driver: SqlDriver,
) : TransacterImpl(driver)
