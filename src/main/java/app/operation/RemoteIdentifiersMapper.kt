/*
 * Reads two integer columns from a cursor row, narrows each stored Long to Int with
 * IntColumnAdapter, and builds RemoteIdentifiers through RemoteIdentifiersFactory; a NULL in
 * either column throws.
 */
package app.operation

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlCursor

/**
 * Maps a cursor row to [RemoteIdentifiers].
 */
class RemoteIdentifiersMapper(val queries: OperationQueries) : (SqlCursor) -> RemoteIdentifiers {
    override fun invoke(cursor: SqlCursor): RemoteIdentifiers {
        val remoteTaskId = IntColumnAdapter.decode(cursor.getLong(0)!!)
        val remoteVersionId = IntColumnAdapter.decode(cursor.getLong(1)!!)
        return RemoteIdentifiersFactory(remoteTaskId, remoteVersionId)
    }
}
