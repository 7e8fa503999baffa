/*
 * Binds a ParkedDocumentRecord to a prepared statement: parameter 0 gets the Int id widened to
 * Long, and parameter 1 gets the timestamp's toString text.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement

class ParkedDocumentBinder(
    val source: ParkedDocumentRecordQueries,
    val entity: ParkedDocumentRecord
) : Function1<SqlPreparedStatement, Unit> {
    override operator fun invoke(execute: SqlPreparedStatement) {
        execute.bindLong(0, IntColumnAdapter.encode(entity.id))
        execute.bindString(1, entity.timestamp.toString())
    }
}
