package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class BarcodeQueriesImpl(
  driver: l3.d_2,
  private val queries: PriceParams.Companion
) : TransacterImpl(driver) {
  /**
   * Looks up article ids for one EAN. A barcode can match zero or several rows, and each row goes
   * through the first-column mapper.
   */
  internal inner class ArticleIdsByEanQuery<out T : Any>(
    internal val ean: String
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
      // Binding is 0-based and fills the single placeholder declared by parameters = 1.
      bindString(0, ean)
    }

    /**
     * Observers learn of changes only through barcodeEntity.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("barcodeEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("barcodeEntity", listener = listener)
    }

    override fun toString(): String = "Barcode.sq:articleIdsByEan"
  }
}
