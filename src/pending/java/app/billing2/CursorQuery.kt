/*
 * Declares a transacter over the given driver, keeping a ParkedDocumentRecord companion adapter.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class BillItemQueries(
  driver: SqlDriver,
  private val parkedDocumentRecordAdapter: ParkedDocumentRecord.Companion,
) : TransacterImpl(driver)
