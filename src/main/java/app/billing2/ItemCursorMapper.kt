package app.billing2

import app.cash.sqldelight.db.SqlCursor

internal class ItemCursorMapper(
  private val queries: app.billing2.SourceAdapter,
) : (SqlCursor) -> app.billing2.ArticleGroupEntity {
  /**
   * Columns 0 to 2 must be non-null. Column 2 is decoded into the favourite order.
   */
  override fun invoke(cursor: SqlCursor): app.billing2.ArticleGroupEntity = BillEntityFactory(
    cursor.getLong(0)!!,
    cursor.getString(1)!!,
    cursor.getLong(2)!!.let { queries.source.typeIdAdapter.decode(it) },
    cursor.getLong(3),
    cursor.getString(4),
    cursor.getString(5),
  )
}
