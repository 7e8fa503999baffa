/*
 * Runs write statements on the price table through a SqlDriver, and after each one notifies
 * listeners that priceEntity changed. Each statement has its own fixed identifier, which is passed
 * to both execute and notifyQueries so the driver can reuse the prepared statement. The two
 * deletes clear either all prices or one article's prices. insertPrice adds a row or replaces an
 * existing one.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.database2.InstantColumnAdapter

/**
 * values holds the column adapters. BillItemBinder2 reads its price code and date encoders from
 * it.
 */
class BillItemQuery(
  driver: SqlDriver,
  val values: PriceEntity.Adapter,
) : TransacterImpl(driver) {
  fun deletePrices() {
    driver.execute(-1_602_884_110, "DELETE FROM priceEntity", 0)
    notifyQueries(-1_602_884_110) { emit -> emit("priceEntity") }
  }

  fun deleteArticlePrices(articleId: Long) {
    // The bind index is zero-based. The 1 passed to execute is the number of parameters.
    driver.execute(-1_602_884_111, "DELETE FROM priceEntity WHERE article_id = ?", 1) { bindLong(0, articleId) }
    notifyQueries(-1_602_884_111) { emit -> emit("priceEntity") }
  }

  fun insertPrice(price: PriceEntity) {
    // Because the statement is INSERT OR REPLACE, a row whose id already exists is overwritten
    // instead of rejected.
    driver.execute(
      -1_602_884_112,
      """
      |INSERT OR REPLACE INTO priceEntity(id, article_id, ean, price_code_id, price_incl_vat, original_price_incl_vat,
      |    netto, date_from, date_to)
      |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(), 9,
    ) {
      bindLong(0, price.id)
      bindLong(1, price.article_id)
      bindString(2, price.ean)
      // A null price code binds SQL NULL. A non-null price code is widened to Long first.
      bindLong(3, price.price_code_id?.toLong())
      bindDouble(4, price.price_incl_vat)
      bindDouble(5, price.original_price_incl_vat)
      bindBoolean(6, price.netto)
      // Dates are stored as text produced by InstantColumnAdapter. A null date binds NULL.
      bindString(7, price.date_from?.let(InstantColumnAdapter::encode))
      bindString(8, price.date_to?.let(InstantColumnAdapter::encode))
    }
    notifyQueries(-1_602_884_112) { emit -> emit("priceEntity") }
  }
}
