/*
 * Runs the viewport table's select and insert through a SqlDriver. The select maps each row with
 * ViewportCursorMapper. Each insert binds its values with ViewportInsertBinder and then notifies
 * listeners of the table.
 */
package viewport

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class ViewportQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /** Every row of tableGroupViewportEntity. */
  public fun selectAllTableGroupViewports(): Query<TableGroupViewportEntity> = Query(
    1305306467,
    arrayOf("tableGroupViewportEntity"),
    driver,
    "TableGroupViewport.sq",
    "selectAllTableGroupViewports",
    "SELECT * FROM tableGroupViewportEntity",
    ViewportCursorMapper,
  )

  /**
   * INSERT OR REPLACE replaces a row whose key conflicts instead of failing, so saving a group's
   * viewport again overwrites the old one.
   */
  public fun insertTableGroupViewport(entity: TableGroupViewportEntity) {
    driver.execute(
      1429990428,
      "INSERT OR REPLACE INTO tableGroupViewportEntity(\n    table_group_id,\n    x,\n    y,\n    scale\n) VALUES (?, ?, ?, ?)",
      4,
      ViewportInsertBinder(entity),
    )
    // Notifying after the write lets queries on tableGroupViewportEntity, such as the select
    // above, run again.
    notifyQueries(1429990428, ViewportTableNotifier.INSTANCE)
  }
}
