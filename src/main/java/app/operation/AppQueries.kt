/*
 * Runs the lookup of app rows by package name through the driver and ties the query's change
 * listeners to the appEntity table, so observers hear when that table changes.
 */
package app.operation

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class AppQueries(driver: SqlDriver) : TransacterImpl(driver) {

    inner class SelectAppByPackageName<T : Any>(
        val packageName: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                911296462,
                "SELECT * FROM appEntity WHERE package_name = ?",
                mapper,
                1,
            ) {
                // The single placeholder is bound at index 0, and the parameter count passed above
                // must stay 1 to match it.
                bindString(0, packageName)
            }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("appEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("appEntity", listener = listener)
        }

        override fun toString(): String = "App.sq:selectByPackageName"
    }
}
