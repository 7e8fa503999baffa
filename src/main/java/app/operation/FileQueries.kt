/*
 * Defines two observable queries on fileEntity: one finds rows by remote name and URL, and the
 * other asks whether any row has a given status. Each runs its SQL through the driver with
 * positional bindings and registers listeners on fileEntity, so a write to that table notifies
 * observers of both.
 */
package app.operation

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.download.DownloadStatus

class FileQueries(driver: SqlDriver, val columns: FileEntity.FileEntityColumns) : TransacterImpl(driver) {

    inner class SelectByRemoteSource<T : Any>(
        val remoteName: String,
        val remoteUrl: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                2131797117,
                "SELECT * FROM fileEntity\nWHERE remote_name = ? AND remote_url = ?",
                mapper,
                2,
            ) {
                // Binding order follows the placeholders, name at 0 and URL at 1; swapping them
                // would match the wrong columns.
                bindString(0, remoteName)
                bindString(1, remoteUrl)
            }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("fileEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("fileEntity", listener = listener)
        }

        override fun toString(): String = "File.sq:selectByRemoteSource"
    }

    inner class SelectIsDownloadingInProgress<T : Any>(
        val status: DownloadStatus,
    ) : Query<T>(FirstBooleanCursorMapper as (SqlCursor) -> T) {

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                -1818620803,
                "SELECT EXISTS (\n    SELECT 1\n    FROM fileEntity\n    WHERE status = ?\n) AS is_downloading_in_progress",
                mapper,
                1,
            ) {
                // Status is matched on its stored number, the same encoding FileEntityBinder
                // writes.
                bindLong(0, status.number.toLong())
            }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("fileEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("fileEntity", listener = listener)
        }

        override fun toString(): String = "File.sq:selectIsDownloadingInProgress"
    }
}
