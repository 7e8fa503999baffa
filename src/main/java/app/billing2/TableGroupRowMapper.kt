/*
 * Maps one six-column cursor row to a TextTypeViewEntity through TableGroupFactory. The id and
 * type are required, and the other four columns may be null.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor

internal class TableGroupRowMapper(
  private val queries: TextTypeViewQueries,
) : Function1<SqlCursor, TextTypeViewEntity> {
  override fun invoke(cursor: SqlCursor): TextTypeViewEntity {
    val id = cursor.getLong(0)!!
    // Column 1 stores the type as a long, which the view adapter decodes to an Int.
    val type = queries.adapter.typeAdapter.decode(cursor.getLong(1)!!)
    val name = cursor.getString(2)
    val itemId = cursor.getLong(3)
    val itemText = cursor.getString(4)
    val itemCode = cursor.getString(5)
    return TableGroupFactory(
      id,
      type,
      name,
      itemId,
      itemText,
      itemCode
    )
  }
}
