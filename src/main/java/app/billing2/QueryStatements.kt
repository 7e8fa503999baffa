package app.billing2

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Lets code outside a query class run a statement through it and notify its listeners.
 *
 * The bill data sources (bills.data) run their UPDATE and DELETE statements as
 * `queries.driver.execute(id, sql, binder)` and then `queries.notifyQueries(id, tables)`, but
 * SQLDelight's TransacterImpl keeps `driver` and `notifyQueries` protected. A query class that
 * those callers use implements this interface, and the extensions below reach its members through
 * it (Kotlin picks a visible extension over an invisible member). Callers import the extensions.
 */
interface QueryStatements {
    val statementDriver: SqlDriver
    fun notifyTables(identifier: Int, tables: ((String) -> Unit) -> Unit)
}

val QueryStatements.driver: SqlDriver get() = statementDriver

fun QueryStatements.notifyQueries(identifier: Int, tables: ((String) -> Unit) -> Unit) = notifyTables(identifier, tables)

/** The callers pass no parameter count: it is the number of placeholders in [sql]. */
fun SqlDriver.execute(identifier: Int, sql: String, binders: SqlPreparedStatement.() -> Unit): QueryResult<Long> =
    execute(identifier, sql, sql.count { it == '?' }, binders)
