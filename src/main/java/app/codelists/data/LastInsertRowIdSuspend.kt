package app.codelists.data

import app.billing2.AppQueries
import kotlinx.coroutines.coroutineScope

/**
 * Runs block, then returns this connection's last inserted row id.
 */
suspend fun AppQueries.runAndGetLastInsertRowId(block: suspend AppQueries.() -> Unit): Long = coroutineScope {
    block.invoke(this@runAndGetLastInsertRowId)
    // last_insert_rowid() belongs to the connection, so any of its query objects can read it.
    drawerTimelineQueries.lastInsertRowId()
}
