/*
 * Reads the first cursor column as a nullable Long through LongColumnReader.
 */
package app.operation

import app.cash.sqldelight.db.SqlCursor

object CursorLongMapper : (SqlCursor) -> Long? {
    override fun invoke(cursor: SqlCursor): Long? = LongColumnReader.read(0, "cursor", cursor)
}
