package app.operation

import app.cash.sqldelight.db.SqlCursor

/**
 * Reads the boolean in the first column of a cursor row.
 */
object SecondBooleanCursorMapper : (SqlCursor) -> Boolean {
    /**
     * Reads column 0 and throws if that value is SQL NULL.
     */
    override fun invoke(cursor: SqlCursor): Boolean = cursor.getBoolean(0)!!
}
