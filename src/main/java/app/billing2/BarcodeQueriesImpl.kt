/*
 * Runs writes and one read on the barcodeEntity table through the given SQLDelight driver. Each
 * write executes its statement and then calls notifyQueries with the same identifier, emitting
 * barcodeEntity. ArticleIdsByEanQuery registers its listeners on that same table name, which is
 * how those writes make it re-run.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

class BarcodeQueriesImpl(
  driver: app.cash.sqldelight.db.SqlDriver,
  private val queries: BarcodeEntity.Adapter
) : TransacterImpl(driver) {
  fun deleteBarcodes() {
    driver.execute(-1010754523, "DELETE FROM barcodeEntity", 0)
    notifyQueries(-1010754523) { emit -> emit("barcodeEntity") }
  }

  fun deleteArticleBarcodes(articleId: Long) {
    driver.execute(-1010754524, "DELETE FROM barcodeEntity WHERE article_id = ?", 1) { bindLong(0, articleId) }
    notifyQueries(-1010754524) { emit -> emit("barcodeEntity") }
  }

  fun insertBarcode(barcode: BarcodeEntity) {
    // INSERT OR REPLACE replaces a row that conflicts on a unique or primary key instead of
    // failing, so inserting an existing barcode updates it. Parameter binding is left to
    // BindPriceStatement.
    driver.execute(
      -1010754525,
      """
      |INSERT OR REPLACE INTO barcodeEntity(id, article_id, ean, chr_1, chr_2, name, measure_unit_id, package_quantity,
      |    serial_number_enabled, serial_number_mask, order_value, active)
      |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(), 12, BindPriceStatement(barcode, this),
    )
    notifyQueries(-1010754525) { emit -> emit("barcodeEntity") }
  }

  inner class ArticleIdsByEanQuery<out T : Any>(
    val ean: String
  ) : Query<T>(TextItemQueries.BY_ZERO as (SqlCursor) -> T) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = -1010754522,
      sql = """
      |SELECT article_id
      |FROM barcodeEntity
      |WHERE ean = ?
      """.trimMargin(), 
      mapper = mapper,
      parameters = 1
    ) {
      bindString(0, ean)
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("barcodeEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("barcodeEntity", listener = listener)
    }

    override fun toString(): String = "Barcode.sq:articleIdsByEan"
  }
}
