/*
 * Reads seven cursor columns and passes them through DrawerTimelineFactory to build a
 * SelectTablesWithGroup.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor

class DrawerTimelineRowMapper(
    private val queries: TableQueries
) : Function1<SqlCursor, SelectTablesWithGroup> {
    /**
     * Columns 0 to 3 must be non-null, and 2 and 3 are narrowed to Int. Columns 4 to 6 may be
     * NULL.
     */
    override fun invoke(cursor: SqlCursor): SelectTablesWithGroup {
        return DrawerTimelineFactory(
            cursor.getLong(0)!!,
            cursor.getLong(1)!!,
            cursor.getLong(2)!!.toInt(),
            cursor.getLong(3)!!.toInt(),
            cursor.getString(4),
            cursor.getString(5),
            cursor.getString(6)
        )
    }
}
