/*
 * Runs SQL against the articleSetEntity table through a SqlDriver and keeps live queries in step
 * with writes. Reads go through a query object that binds one article id, maps each row into an
 * ArticleSetEntity and subscribes its listeners to the table name. Each write method runs its
 * statement and then calls notifyQueries with the same identifier, emitting that table name so the
 * listeners re-run.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class ArticleSetQueries(driver: SqlDriver, val queries: ArticleSetEntity.Adapter) : TransacterImpl(driver) {
  inner class ArticleSetsWithArticleIdQuery<out T : Any>(
      val articleId: Long,
      queryRowMapper: (SqlCursor) -> T,
    ) : Query<T>(queryRowMapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
        identifier = -1348342919,
        sql = "SELECT * FROM articleSetEntity WHERE article_id = ?",
        mapper = mapper,
        parameters = 1
    ) {
      bindLong(0, articleId)
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener(
        "articleSetEntity",
        listener = listener,
      )
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("articleSetEntity", listener = listener)
    }

    override fun toString(): String = "ArticleSet.sq:articleSetsWithArticleId"
  }

  /**
   * Columns are read by position 0 to 3, so the table's column order must match the entity's
   * constructor order. The value in column 1 is decoded through levelOrderAdapter, and a NULL in
   * any column makes !! throw.
   */
  fun getArticleSets(articleId: Long): Query<ArticleSetEntity> = ArticleSetsWithArticleIdQuery(articleId) { cursor ->
    ArticleSetEntity(cursor.getLong(0)!!, queries.levelOrderAdapter.decode(cursor.getLong(1)!!), cursor.getString(2)!!, cursor.getLong(3)!!)
  }

  fun deleteArticleSets() {
    driver.execute(-1_348_342_920, "DELETE FROM articleSetEntity", 0)
    notifyQueries(-1_348_342_920) { emit -> emit("articleSetEntity") }
  }

  /**
   * Removes every set that belongs to the article, not one set.
   */
  fun deleteArticleSet(articleId: Long) {
    driver.execute(-1_348_342_921, "DELETE FROM articleSetEntity WHERE article_id = ?", 1) { bindLong(0, articleId) }
    notifyQueries(-1_348_342_921) { emit -> emit("articleSetEntity") }
  }

  /**
   * INSERT OR REPLACE overwrites a row that clashes on a key instead of failing. The binder is
   * given the entity and this instance.
   */
  fun insertArticleSet(articleSet: ArticleSetEntity) {
    driver.execute(
      -1_348_342_922,
      "INSERT OR REPLACE INTO articleSetEntity(id, level_order, level_name, article_id) VALUES (?, ?, ?, ?)", 4,
      BillInsertBinder(articleSet, this),
    )
    notifyQueries(-1_348_342_922) { emit -> emit("articleSetEntity") }
  }
}
