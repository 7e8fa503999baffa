/*
 * Maps a cursor row to the non-null Boolean in its first column.
 */
package app.operation

import app.cash.sqldelight.db.SqlCursor

object BooleanMapper : (SqlCursor) -> Boolean {
	override fun invoke(
		cursor: SqlCursor,
	): Boolean {
		return cursor.getBoolean(0)!!
	}
}
