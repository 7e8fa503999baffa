package app.tables.config

import app.cash.sqldelight.Query
import database.asResourceFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import cash.module.CashModuleSession
import viewport.TableGroupViewport
import viewport.ViewportDatabase
import viewport.ViewportInsertBinder
import viewport.ViewportCursorMapper
import viewport.ViewportTableNotifier

class TableGroupViewportDataSource(
    private val database: ViewportDatabase,
    private val dispatcher: CoroutineDispatcher
) : CashModuleSession {

    /**
     * The query reads every row of tableGroupViewportEntity and runs on the given dispatcher.
     */
    private val tableGroupViewports =
        database.viewportQueries().let { queries ->
            Query(
                1305306467,
                arrayOf("tableGroupViewportEntity"),
                queries.driver,
                "TableGroupViewport.sq",
                "selectAllTableGroupViewports",
                "SELECT * FROM tableGroupViewportEntity",
                ViewportCursorMapper(queries)
            ).asResourceFlow(this.dispatcher)
        }

    /**
     * Returns the same flow on every call; it is built once at construction.
     */
    override fun getSession() = this.tableGroupViewports

    override suspend fun connect(tableGroupViewport: TableGroupViewport) {
        withContext(dispatcher) {
            val queries = database.viewportQueries()
            // INSERT OR REPLACE replaces a row that conflicts on a unique key instead of failing.
            queries.driver.Q(
                1429990428,
                "INSERT OR REPLACE INTO tableGroupViewportEntity(\n    table_group_id,\n    x,\n    y,\n    scale\n) VALUES (?, ?, ?, ?)",
                ViewportInsertBinder(queries, tableGroupViewport)
            )
            // Listeners are notified only after the write, using the same identifier as the
            // insert.
            queries.notifyQueries(1429990428, ViewportTableNotifier)
        }
    }
}
