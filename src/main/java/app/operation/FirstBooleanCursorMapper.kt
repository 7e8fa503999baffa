package app.operation

import app.cash.sqldelight.db.SqlCursor

/**
 * Reads the boolean in the first column of a cursor row.
 */
object FirstBooleanCursorMapper : (SqlCursor) -> Boolean {
    /**
     * Throws NullPointerException if the first column is SQL NULL.
     */
    override fun invoke(cursor: SqlCursor): Boolean = cursor.getBoolean(0)!!
}
