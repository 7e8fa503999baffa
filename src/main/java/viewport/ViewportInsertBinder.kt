/*
 * Binds an entity's id, x, y and scale to the insert statement's four placeholders;
 * ViewportQueries passes it to the driver for each insert.
 */
package viewport

import app.cash.sqldelight.db.SqlPreparedStatement

internal class ViewportInsertBinder(
  private val entity: TableGroupViewportEntity
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    // The indices run from 0 to 3 in the order of the columns listed in the INSERT.
    statement.bindLong(0, entity.table_group_id.value)
    statement.bindDouble(1, entity.x)
    statement.bindDouble(2, entity.y)
    statement.bindDouble(3, entity.scale)
  }
}
