/*
 * Reads, inserts and deletes rows of articleTypeEntity through the SqlDriver, converting base_type
 * with the adapter in both directions. Each write runs its statement first and only then notifies
 * the table's listeners, so a query such as articleTypes re-runs against the changed rows.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of articleTypeEntity, carrying the adapter of its columns. Each write notifies the
 * queries listening on that table.
 */
class BillQuery(
  driver: SqlDriver,
  val entityAdapter: ArticleTypeEntity.Adapter,
) : TransacterImpl(driver) {

  /**
   * Columns are read by position in table order, and base_type goes through the adapter's decode.
   * Only name and text may be NULL; every other column throws on NULL.
   */
  fun articleTypes(): Query<ArticleTypeEntity> = FixedSqlQuery(
    driver, 1_720_311_001, "SELECT * FROM articleTypeEntity", arrayOf("articleTypeEntity"), "ArticleType.sq:articleTypes",
  ) { cursor ->
    ArticleTypeEntity(
      cursor.getLong(0)!!, entityAdapter.base_typeAdapter.decode(cursor.getLong(1)!!), cursor.getString(2),
      cursor.getString(3), cursor.getBoolean(4)!!, cursor.getBoolean(5)!!, cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!, cursor.getBoolean(8)!!, cursor.getBoolean(9)!!,
    )
  }

  fun deleteArticleTypes() {
    // Binds no parameters, so every row is removed.
    driver.execute(DELETE_ALL, "DELETE FROM articleTypeEntity", 0)
    notifyQueries(DELETE_ALL) { emit -> emit("articleTypeEntity") }
  }

  fun deleteArticleType(id: Long) {
    driver.execute(DELETE, "DELETE FROM articleTypeEntity WHERE id = ?", 1) { bindLong(0, id) }
    notifyQueries(DELETE) { emit -> emit("articleTypeEntity") }
  }

  /** A type with the same id is replaced. */
  fun insertArticle_type(entity: ArticleTypeEntity) {
    // The ten placeholders are bound below by zero-based index in the same order as the column
    // list.
    driver.execute(INSERT, """
      |INSERT OR REPLACE INTO articleTypeEntity(id, base_type, name, text, intangible, service, product, material,
      |    returnable_pack, win_payout)
      |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(), 10) {
      bindLong(0, entity.id)
      // Uses the same adapter that articleTypes decodes with, so a stored base_type reads back
      // unchanged.
      bindLong(1, entityAdapter.base_typeAdapter.encode(entity.base_type))
      bindString(2, entity.name)
      bindString(3, entity.text)
      bindBoolean(4, entity.intangible)
      bindBoolean(5, entity.service)
      bindBoolean(6, entity.product)
      bindBoolean(7, entity.material)
      bindBoolean(8, entity.returnable_pack)
      bindBoolean(9, entity.win_payout)
    }
    notifyQueries(INSERT) { emit -> emit("articleTypeEntity") }
  }

  /**
   * The driver uses these identifiers to tell the statements apart. Each one must stay distinct
   * from the others and from the id of the articleTypes query.
   */
  private companion object {
    const val DELETE_ALL = 1_720_311_002
    const val DELETE = 1_720_311_003
    const val INSERT = 1_720_311_004
  }
}
