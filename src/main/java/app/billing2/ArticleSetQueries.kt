package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class ArticleSetQueries(driver: SqlDriver, private val queries: ArticleSetEntity.Adapter) : TransacterImpl(driver) {
  inner class ArticleSetsWithArticleIdQuery<out T : Any>(
      val articleId: Long,
      queryRowMapper: (SqlCursor) -> T,
    ) : Query<T>(queryRowMapper) {
    /**
     * The identifier is a fixed key for this SQL text. The one parameter, the article id, binds at
     * index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
        identifier = -1348342919,
        sql = "SELECT * FROM articleSetEntity WHERE article_id = ?",
        mapper = mapper,
        parameters = 1
    ) {
      bindLong(0, articleId)
    }

    /**
     * Listens on articleSetEntity, the table the SQL reads, so changes there reach the listener.
     * removeListener must use the same name.
     */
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
}
