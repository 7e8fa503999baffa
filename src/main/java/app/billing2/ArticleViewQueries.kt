/*
 * Builds SQLDelight queries over the articleViewEntity view that look articles up by id, by PLU,
 * by barcode, by a code checked against text_3 and then plu, by a list of ids, or by a text
 * search. Each inner Query class holds its arguments. Its execute builds the SQL, binds the
 * arguments in placeholder order and hands the caller's cursor mapper to the driver. addListener
 * and removeListener use the same eight table names, so a change notified for any of those tables
 * reaches the query's listeners. Queries whose SQL text varies with their arguments pass a null
 * identifier, so the driver does not cache their statements.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl, so driver and createArguments come from the base class and the inner
 * queries use them directly.
 */
class ArticleViewQueries(driver: SqlDriver, private val articleEntityAdapter: ArticleEntity.ArticleEntityAdapter, private val priceEntityAdapter: PriceEntity.Adapter, private val barcodeEntityAdapter: BarcodeEntity.Adapter, private val measureUnitEntityAdapter: MeasureUnitEntity.Adapter, private val articleTypeEntityAdapter: ArticleTypeEntity.Adapter, private val pairedArticleEntityAdapter: ArticleGroupEntity.ArticleGroupEntityColumns, private val articleGroupTypeEntityAdapter: ArticleGroupTypeEntity.Adapter) : TransacterImpl(driver) {

  /** Every article, one row per price and paired PLU. */
  fun articles(): Query<ArticleViewEntity> = FixedSqlQuery(
    driver, 1_720_311_201, "SELECT * FROM articleViewEntity", ARTICLE_VIEW_TABLES, "ArticleView.sq:articles",
    ArticleViewEntityMapper(this),
  )

  /** The favourite articles in their favourite order. */
  fun favoriteArticles(): Query<ArticleViewEntity> = FixedSqlQuery(
    driver, 1_720_311_202, "SELECT * FROM articleViewEntity WHERE favorite = 1 ORDER BY favorite_order",
    ARTICLE_VIEW_TABLES, "ArticleView.sq:favoriteArticles", ArticleViewEntityMapper(this),
  )

  private companion object {
    // Lists the same eight table names every inner query listens on; a table added here also needs
    // adding to each addListener and removeListener pair to keep notifications consistent.
    val ARTICLE_VIEW_TABLES = arrayOf("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
        "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity")
  }

  /**
   * Matches rows whose id equals the given id; no LIMIT is applied, so every matching row is
   * returned.
   */
  inner class ArticleByIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    /**
     * Builds the statement on each call and passes the caller's mapper to the driver, which
     * returns the mapped QueryResult.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val driver: SqlDriver = driver
      // A fixed identifier lets the driver cache and reuse the prepared statement, since this SQL
      // text never changes.
      val integer1: Int = -2070295878
      val sql: String = """
      |SELECT *
      |FROM articleViewEntity
      |WHERE id = ?
      """.trimMargin()

      // Parameter count; it must equal the number of ? placeholders in sql.
      val integer2: Int = 1
      val result: QueryResult<R> = driver.executeQuery(integer1, sql, mapper, integer2) {
        // Bind indices are zero-based and follow placeholder order.
        bindLong(0, id)
      }

      return result
    }

    /**
     * Registers under every table name in ARTICLE_VIEW_TABLES, so a change notified for any of
     * them reaches this listener.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    /**
     * Must list the same names as addListener, or the listener stays attached to any table left
     * out.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun toString(): String = "ArticleView.sq:articleById"
  }

  /**
   * Exact match on plu with no LIMIT, so all rows sharing that plu are returned.
   */
  inner class ArticleByPluQuery<out T : Any>(
    public val plu: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val driver: SqlDriver = driver
      val integer1: Int = 245344314
      val sql: String = """
      |SELECT *
      |FROM articleViewEntity
      |WHERE plu = ?
      """.trimMargin()

      val integer2: Int = 1
      val result: QueryResult<R> = driver.executeQuery(integer1, sql, mapper, integer2) {
        bindString(0, plu)
      }

      return result
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun toString(): String = "ArticleView.sq:articleByPlu"
  }

  /**
   * Returns at most one row for a code, preferring a text_3 match over a plu match.
   */
  inner class ArticleByEan13PluQuery<out T : Any>(
    public val code: String?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val driver: SqlDriver = driver
      // NULL only matches with IS, not with =
      val text3Comparison: String
      // With a null code the filter becomes text_3 IS NULL OR plu IS NULL, so it returns a row
      // lacking either value rather than nothing.
      text3Comparison = if (code == null) "IS" else "="
      val pluComparison: String
      pluComparison = if (code == null) "IS" else "="
      // Four placeholders, all bound to the same code: two in WHERE and two in the ORDER BY
      // ranking.
      val integer: Int = 4
      // Example: for code 123, row A with text_3 = 123 ranks 1 and row B with plu = 123 ranks 2,
      // so LIMIT 1 returns A; a row matching both also ranks 1. Among rows of equal rank, this SQL
      // does not fix which one comes back.
      val sql: String = """
      |SELECT *
      |FROM articleViewEntity
      |WHERE text_3 $text3Comparison ? OR plu $pluComparison ?
      |ORDER BY CASE
      |    WHEN text_3 $text3Comparison ? THEN 1
      |    WHEN plu $pluComparison ? THEN 2
      |    ELSE 3
      |END
      |LIMIT 1
      """.trimMargin()

      // Null identifier, because the SQL text differs between its IS and = forms, so the statement
      // is not cached under one id.
      val result: QueryResult<R> = driver.executeQuery(null, sql, mapper, integer) {
        bindString(0, code)
        bindString(1, code)
        bindString(2, code)
        bindString(3, code)
      }

      return result
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun toString(): String = "ArticleView.sq:articleByEan13Plu"
  }

  /**
   * Returns every row whose ean equals barcode, or every row whose ean is NULL when barcode is
   * null.
   */
  inner class ArticlesByBarcodeQuery<out T : Any>(
    public val barcode: String?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val driver: SqlDriver = driver
      // NULL only matches with IS, not with =
      val eanComparison: String
      eanComparison = if (barcode == null) "IS" else "="
      val integer: Int = 1
      val sql: String = """
      |SELECT *
      |FROM articleViewEntity
      |WHERE ean $eanComparison ?
      """.trimMargin()

      // Not cached, because the comparison operator, and with it the SQL text, depends on barcode.
      val result: QueryResult<R> = driver.executeQuery(null, sql, mapper, integer) {
        bindString(0, barcode)
      }

      return result
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun toString(): String = "ArticleView.sq:articlesByBarcode"
  }

  /**
   * Matches rows whose id is any of ids, with one placeholder generated per element.
   */
  inner class ArticlesByIdsQuery<out T : Any>(
    public val ids: Collection<Long>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val driver: SqlDriver = driver
      // One parameter per id, so the count follows the collection size.
      val integer: Int = ids.size
      // createArguments(n) writes a parenthesised list of n placeholders; for example, ids [5, 9]
      // give WHERE id IN (?, ?).
      val sql: String = """
            |SELECT *
            |FROM articleViewEntity
            |WHERE id IN ${createArguments(ids.size)}
            """.trimMargin()

      // Not cached, because each collection size yields different SQL.
      val result: QueryResult<R> = driver.executeQuery(null, sql, mapper, integer) {
        // Bind indices follow the collection's iteration order: for [5, 9], index 0 gets 5 and
        // index 1 gets 9.
        ids.forEachIndexed { index, id ->
          bindLong(index, id)
        }
      }

      return result
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun toString(): String = "ArticleView.sq:articlesByIds"
  }

  /**
   * Runs a text search capped at 100 rows. search is a GLOB pattern (case-sensitive, with * and ?
   * wildcards) tried on lowered full_name, plu and ean. pluPattern is a LIKE pattern with % and _
   * wildcards. Since full_name is lowered first, search needs lowercase letters to match names:
   * *milk* finds Whole Milk but *Milk* does not.
   */
  inner class ArticlesByNameOrPLuOrEanQuery<out T : Any>(
    public val search: String,
    public val pluPattern: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val driver: SqlDriver = driver
      val integer1: Int = -954737466
      val integer2: Int = 4
      // There is no ORDER BY, so when more than 100 rows match, this SQL does not fix which 100
      // come back.
      val sql: String = """
      |SELECT *
      |FROM articleViewEntity
      |WHERE LOWER(full_name) GLOB ?
      |OR plu GLOB ?
      |OR plu LIKE ?
      |OR ean GLOB ?
      |LIMIT 100
      """.trimMargin()

      val result: QueryResult<R> = driver.executeQuery(integer1, sql, mapper, integer2) {
        bindString(0, search)
        bindString(1, search)
        // pluPattern fills the third placeholder, the LIKE test on plu; every other placeholder
        // takes search.
        bindString(2, pluPattern)
        bindString(3, search)
      }

      return result
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun toString(): String = "ArticleView.sq:articlesByNameOrPLuOrEan"
  }

  /**
   * Runs the same search as ArticlesByNameOrPLuOrEanQuery and also tests search against lowered
   * text_1, raising the parameter count to five.
   */
  inner class ArticlesByNameOrPluOrEanOrText1Query<out T : Any>(
    public val search: String,
    public val pluPattern: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val driver: SqlDriver = driver
      val integer1: Int = -1847673669
      val integer2: Int = 5
      val sql: String = """
      |SELECT *
      |FROM articleViewEntity
      |WHERE LOWER(full_name) GLOB ?
      |OR plu GLOB ?
      |OR plu LIKE ?
      |OR ean GLOB ?
      |OR LOWER(text_1) GLOB ?
      |LIMIT 100
      """.trimMargin()

      val result: QueryResult<R> = driver.executeQuery(integer1, sql, mapper, integer2) {
        bindString(0, search)
        bindString(1, search)
        bindString(2, pluPattern)
        bindString(3, search)
        // The fifth placeholder tests lowered text_1, so search again needs lowercase letters to
        // match there.
        bindString(4, search)
      }

      return result
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("articleEntity", "priceEntity", "barcodeEntity", "measureUnitEntity",
          "articleTypeEntity", "articleGroupEntity", "pairedArticleEntity", "articleGroupTypeEntity",
          listener = listener)
    }

    override fun toString(): String = "ArticleView.sq:articlesByNameOrPluOrEanOrText1"
  }
}
