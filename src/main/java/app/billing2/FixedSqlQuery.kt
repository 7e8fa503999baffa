package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * A query over SQL text without parameters. It runs again whenever one of [tables] is written, so
 * [tables] must name every table that the SQL reads.
 */
internal class FixedSqlQuery<out T : Any>(
    private val driver: SqlDriver,
    private val identifier: Int,
    private val sql: String,
    private val tables: Array<String>,
    private val label: String,
    mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier, sql, mapper, 0)

    override fun addListener(listener: Query.Listener) {
        driver.addListener(*tables, listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
        driver.removeListener(*tables, listener = listener)
    }

    override fun toString(): String = label
}
