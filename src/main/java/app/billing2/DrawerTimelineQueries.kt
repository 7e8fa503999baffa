package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.database2.InstantColumnAdapter

/** The queries of drawerTimelineEntity: one row per recorded drawer state. */
class DrawerTimelineQueries(driver: SqlDriver) : TransacterImpl(driver) {

    /** SQLite gives the row the next id (AUTOINCREMENT). */
    fun insert(timeline: DrawerTimelineEntity) {
        driver.execute(INSERT, "INSERT INTO drawerTimelineEntity(datetime_utc) VALUES (?)", 1) {
            bindString(0, InstantColumnAdapter.encode(timeline.datetime_utc))
        }
        notifyQueries(INSERT) { emit -> emit("drawerTimelineEntity") }
    }

    /** The id of the row that the last insert on this connection created. */
    fun lastInsertRowId(): Long =
        driver.executeQuery(null, "SELECT last_insert_rowid()", { cursor ->
            cursor.next()
            QueryResult.Value(cursor.getLong(0)!!)
        }, 0).value

    private companion object {
        const val INSERT = 1_720_311_501
    }
}
