/*
 * Upserts and deletes parked document rows, notifying listeners of parkedDocumentEntity after each
 * statement. It also implements QueryStatements by exposing its driver and forwarding notifyTables
 * to the inherited notifyQueries.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class ParkedDocumentQueries(driver: SqlDriver, private val parkedDocumentEntityAdapter: ParkedDocument.Meta) : TransacterImpl(driver), QueryStatements {
  override val statementDriver: SqlDriver get() = driver
  override fun notifyTables(identifier: Int, tables: ((String) -> Unit) -> Unit) = notifyQueries(identifier, tables)

  /**
   * INSERT OR REPLACE overwrites a row that conflicts on a unique key, and a null lastParkedAtUtc
   * is stored as NULL.
   */
  public fun insertParkedDocument(parkedDocumentEntity: ParkedDocument) {
    driver.execute(35130555, """
        |INSERT OR REPLACE INTO parkedDocumentEntity(
        |    id,
        |    bill_id,
        |    table_id,
        |    last_parked_at_utc
        |) VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
      bindString(0, parkedDocumentEntity.id)
      bindString(1, parkedDocumentEntity.billId.value)
      bindLong(2, parkedDocumentEntity.tableId)
      bindString(3, parkedDocumentEntity.lastParkedAtUtc?.toString())
    }
    notifyQueries(35130555) { emit ->
      emit("parkedDocumentEntity")
     }
  }

  /**
   * Removes every parked row for the bill, so zero, one or several rows may go.
   */
  public fun deleteByBillId(billId: String) {
    driver.execute(-1105127416, "DELETE FROM parkedDocumentEntity WHERE bill_id = ?", 1) {
      bindString(0, billId)
    }
    notifyQueries(-1105127416) { emit ->
      emit("parkedDocumentEntity")
    }
  }
}
