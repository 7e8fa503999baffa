/*
 * Looks up version rows by app id and version code through the driver and registers query
 * listeners on versionEntity, so observers are told when that table changes.
 */
package app.operation

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class VersionQueries(driver: SqlDriver) : TransacterImpl(driver) {

    inner class SelectByAppIdAndVersionCode<T : Any>(
        val appId: Long,
        val versionCode: Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                -878745456,
                "SELECT *\nFROM versionEntity\nWHERE app_id = ? AND code = ?",
                mapper,
                2,
            ) {
                // The two placeholders take app id at 0 and code at 1, and the count passed above
                // is 2 to match.
                bindLong(0, appId)
                bindLong(1, versionCode)
            }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("versionEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("versionEntity", listener = listener)
        }

        override fun toString(): String = "Version.sq:selectByAppIdAndVersionCode"
    }
}
