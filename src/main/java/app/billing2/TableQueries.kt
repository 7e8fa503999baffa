/*
 * Reads and writes tableEntity rows through the driver. The select left-joins each table to
 * tableGroupEntity by group_id. Each write runs its statement and then notifies tableEntity under
 * the same identifier, so queries observing that table learn of the change.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of tableEntity.
 */
class TableQueries(driver: SqlDriver) : TransacterImpl(driver) {

    /** Every table with the name of its group; a table whose group is missing has a null group_name. */
    fun selectTablesWithGroup(): Query<SelectTablesWithGroup> = FixedSqlQuery(
        driver, 1_720_310_901,
        """
        |SELECT tableEntity.*, tableGroupEntity.name AS group_name
        |FROM tableEntity
        |LEFT JOIN tableGroupEntity ON tableEntity.group_id = tableGroupEntity.id
        """.trimMargin(),
        arrayOf("tableEntity", "tableGroupEntity"), "Table.sq:selectTablesWithGroup",
    ) { cursor ->
        SelectTablesWithGroup(
            id = cursor.getLong(0)!!,
            group_id = cursor.getLong(1)!!,
            number = cursor.getLong(2)!!.toInt(),
            type = cursor.getLong(3)!!.toInt(),
            name = cursor.getString(4),
            image = cursor.getString(5),
            group_name = cursor.getString(6),
        )
    }

    fun removeAllTables() {
        // Deletes every table row; rows in tableGroupEntity are left untouched.
        driver.execute(-58_112_401, "DELETE FROM tableEntity", 0)
        // Without this notification, queries listening on tableEntity would not learn that the
        // rows were removed.
        notifyQueries(-58_112_401) { emit -> emit("tableEntity") }
    }

    fun addTable(table: TableEntity) {
        // INSERT OR REPLACE replaces a row that conflicts on a unique or primary key instead of
        // failing.
        driver.execute(
            -58_112_402,
            "INSERT OR REPLACE INTO tableEntity(id, group_id, number, type, name, image) VALUES (?, ?, ?, ?, ?, ?)", 6,
        ) {
            bindLong(0, table.id)
            bindLong(1, table.group_id)
            // number and type are widened with toLong because bindLong takes a Long.
            bindLong(2, table.number.toLong())
            bindLong(3, table.type.toLong())
            bindString(4, table.name)
            bindString(5, table.image)
        }
        notifyQueries(-58_112_402) { emit -> emit("tableEntity") }
    }
}
