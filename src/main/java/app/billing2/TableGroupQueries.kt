/*
 * Reads and writes tableGroupEntity. tableGroups() returns a query on the whole table that listens
 * to tableGroupEntity, and both writes emit that table afterwards so the query runs again.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/** The queries of tableGroupEntity. */
class TableGroupQueries(driver: SqlDriver) : TransacterImpl(driver) {

    fun tableGroups(): Query<TableGroupEntity> = FixedSqlQuery(
        driver, 1_720_310_902, "SELECT * FROM tableGroupEntity", arrayOf("tableGroupEntity"),
        "TableGroup.sq:tableGroups",
    ) { cursor -> TableGroupEntity(cursor.getLong(0)!!, cursor.getString(1)) }

    fun removeAll() {
        driver.execute(-58_112_403, "DELETE FROM tableGroupEntity", 0)
        notifyQueries(-58_112_403) { emit -> emit("tableGroupEntity") }
    }

    /**
     * A group whose id is already stored replaces the old row. A null name is stored as NULL.
     */
    fun addTableGroup(group: TableGroupEntity) {
        driver.execute(-58_112_404, "INSERT OR REPLACE INTO tableGroupEntity(id, name) VALUES (?, ?)", 2) {
            bindLong(0, group.id)
            bindString(1, group.name)
        }
        notifyQueries(-58_112_404) { emit -> emit("tableGroupEntity") }
    }
}
