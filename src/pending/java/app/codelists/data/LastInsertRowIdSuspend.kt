package app.codelists.data

import app.billing2.AppQueries
import kotlinx.coroutines.coroutineScope

/**
 * Runs block, then returns this connection's last inserted row id.
 */
suspend fun AppQueries.runAndGetLastInsertRowId(block: suspend AppQueries.() -> Unit): Long = coroutineScope {
    block.invoke(this@runAndGetLastInsertRowId)
    database().lastInsertRowId().executeAsOne()
}
