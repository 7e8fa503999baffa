package app.billing2

import k3.SqlPreparedStatement

internal class BillInsertBinder(
  private val bill: ArticleSetEntity,
  private val queries: ArticleSetQueries,
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Only levelOrder passes through an adapter; set id, level name and article id bind raw.
   */
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(0, bill.articleSetId)
    statement.bindLong(1, queries.queries.levelOrderAdapter.encode(bill.levelOrder))
    statement.bindString(2, bill.levelName)
    statement.bindLong(3, bill.articleId)
  }
}
