/*
 * Reads and writes table group viewports in the viewport database: the select-all query is wrapped
 * once, at construction, in a resource flow on the given dispatcher, and getSession hands out that
 * same flow each time.
 */
package app.tables.config

import database.asResourceFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import viewport.TableGroupViewportEntity
import viewport.ViewportDatabase

class TableGroupViewportDataSource(
    private val database: ViewportDatabase,
    private val dispatcher: CoroutineDispatcher
) {

    private val tableGroupViewports =
        database.viewportQueries.selectAllTableGroupViewports().asResourceFlow(this.dispatcher)

    fun getSession() = this.tableGroupViewports

    suspend fun connect(tableGroupViewport: TableGroupViewportEntity) {
        // Runs the insert on the dispatcher, so the database write happens off the caller's
        // thread.
        withContext(dispatcher) {
            database.viewportQueries.insertTableGroupViewport(tableGroupViewport)
        }
    }
}
