/*
 * Turns one result row into a TableGroupViewportEntity through ViewportEntityCreator. Column 0 is
 * the group id, and columns 1 to 3 are x, y and scale. A NULL in any column throws.
 */
package viewport

import app.cash.sqldelight.db.SqlCursor
import tables2.TableGroup

internal object ViewportCursorMapper : (SqlCursor) -> TableGroupViewportEntity {
  override fun invoke(cursor: SqlCursor): TableGroupViewportEntity {
    return ViewportEntityCreator(
      TableGroup.Id(cursor.getLong(0)!!),
      cursor.getDouble(1)!!,
      cursor.getDouble(2)!!,
      cursor.getDouble(3)!!
    )
  }
}
