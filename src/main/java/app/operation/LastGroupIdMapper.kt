package app.operation

import app.cash.sqldelight.db.SqlCursor

/**
 * Maps a cursor row to a [LastGroupIdSelection].
 */
class LastGroupIdMapper : (SqlCursor) -> LastGroupIdSelection {
    /**
     * No !! here, because MAX over no rows yields NULL, which is kept as null.
     */
    override fun invoke(cursor: SqlCursor): LastGroupIdSelection = LastGroupIdSelection(cursor.getLong(0))
}
