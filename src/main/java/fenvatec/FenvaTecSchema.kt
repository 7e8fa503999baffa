package fenvatec

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/**
 * The settings table that [FenvaTecQueries] reads and writes: one row a setting, keyed by its name,
 * so that INSERT OR REPLACE overwrites a setting that is saved again.
 */
object FenvaTecSchema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
        driver.execute(
            null,
            """
            |CREATE TABLE fenvaTecEntity(
            |    name TEXT NOT NULL PRIMARY KEY,
            |    value TEXT NOT NULL,
            |    type INTEGER NOT NULL,
            |    updated_at_utc TEXT NOT NULL,
            |    is_locally_changed INTEGER NOT NULL
            |)
            """.trimMargin(),
            0,
        )
        return QueryResult.Unit
    }

    override fun migrate(
        driver: SqlDriver,
        oldVersion: Long,
        newVersion: Long,
        vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
}
