/*
 * Turns one cursor row into a DocumentDateRowMapper from column 0 narrowed to Int and column 1
 * passed through pa.g_2.a_2.b; a NULL in either throws.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlCursor

internal class DocumentDateMapper(
    val queries: CursorQuery,
) : Function1<SqlCursor, Any?> {

    override fun invoke(cursor: SqlCursor): Any? {
        return DocumentDateRowMapper(
                IntColumnAdapter.decode(cursor.getLong(0)!!),
                pa.g_2.a_2.b(cursor.getString(1)!!)
            )
    }
}
