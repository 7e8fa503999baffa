/*
 * Binds the four values of one ArticleSetEntity to a prepared statement at zero-based indexes 0 to
 * 3: id, encoded level order, level name and article id.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BillInsertBinder(
  private val bill: ArticleSetEntity,
  private val queries: ArticleSetQueries,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, bill.id)
    // The level order is encoded by levelOrderAdapter on the queries object, so the bound long is
    // whatever that adapter produces.
    statement.bindLong(1, queries.queries.levelOrderAdapter.encode(bill.level_order))
    statement.bindString(2, bill.level_name)
    statement.bindLong(3, bill.article_id)
  }
}
