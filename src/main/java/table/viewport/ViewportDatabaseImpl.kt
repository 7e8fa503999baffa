/*
 * A SQLDelight database with one table holding a viewport (x, y and scale) per table group. It
 * exposes the viewport queries and runs transactions through the given driver.
 */
package table.viewport

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import viewport.ViewportDatabase
import viewport.ViewportQueries

internal class ViewportDatabaseImpl(
    driver: SqlDriver,
) : TransacterImpl(driver), ViewportDatabase {
    override val viewportQueries: ViewportQueries =
        ViewportQueries(driver)

    /**
     * Schema version 1; create builds the table on a fresh database.
     */
    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // One row per table group, keyed by table_group_id; x, y and scale are all required
            // REAL values.
            driver.execute(
                null,
                "CREATE TABLE tableGroupViewportEntity (\n    table_group_id INTEGER PRIMARY KEY NOT NULL,\n    x REAL NOT NULL,\n    y REAL NOT NULL,\n    scale REAL NOT NULL,\n    UNIQUE (table_group_id)\n)",
                0
            )
            // QueryResult.Value makes the schema synchronous, so Unit is returned directly.
            return QueryResult.Unit
        }

        // Only one schema version exists, so there is nothing to migrate
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }
}
