/*
 * Binds twenty-one product values to a prepared statement, in declaration order. Nullable fields
 * bind SQL NULL; description and color pass through the unit adapter, and status is stored as
 * text.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlinx.datetime.Instant

private class ProductBinder(
  val name: String,
  val code: String,
  val unit: UnitAdapters,
  val description: String,
  val position: Int,
  val rank: Short,
  val parent: Long?,
  val status: Instant,
  val active: Boolean?,
  val price: Double,
  val cost: Double,
  val min_price: Double?,
  val max_price: Double?,
  val note: String,
  val barcode: String,
  val sku: String,
  val weight: Double,
  val lot: Long?,
  val tag: String,
  val brand: String,
  val category: String,
  val color: String,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(it: SqlPreparedStatement) {
    it.bindString(0, name)
    it.bindString(1, code)
    it.bindString(2, unit.adapter.encode(description))
    // Position and rank are widened to Long because integers bind through bindLong.
    it.bindLong(3, position.toLong())
    it.bindLong(4, rank.toLong())
    it.bindLong(5, parent)
    // Status is stored as the ISO-8601 text that Instant.toString produces.
    it.bindString(6, status.toString())
    it.bindBoolean(7, active)
    it.bindDouble(8, price)
    it.bindDouble(9, cost)
    it.bindDouble(10, min_price)
    it.bindDouble(11, max_price)
    it.bindString(12, note)
    it.bindString(13, barcode)
    it.bindString(14, sku)
    it.bindDouble(15, weight)
    it.bindLong(16, lot)
    it.bindString(17, tag)
    it.bindString(18, brand)
    it.bindString(19, category)
    it.bindString(20, unit.adapter.encode(color))
  }
}
