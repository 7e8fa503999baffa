package app.billing2

import app.cash.sqldelight.db.SqlCursor

/** Reads the single EXISTS column of isBillLocked: true when the bill has a lock row. */
internal object IsBillLockedMapper : (SqlCursor) -> Boolean {
    override fun invoke(cursor: SqlCursor): Boolean = cursor.getBoolean(0)!!
}
