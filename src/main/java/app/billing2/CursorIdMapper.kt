/*
 * Reads column 0 of the current row as a Long; a SQL NULL there throws.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor

object CursorIdMapper: (SqlCursor) -> Any? {
    override fun invoke(cursor: SqlCursor): Any? {
        return cursor.getLong(0)!!
    }
}
