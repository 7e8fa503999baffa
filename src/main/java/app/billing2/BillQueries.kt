/*
 * Deletes and upserts rows of textTypeEntity, and after each write notifies listeners of that
 * table under the same identifier used for the statement.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class BillQueries(driver: SqlDriver, val adapter: TextTypeEntity.Adapter) : TransacterImpl(driver) {
    fun removeAll() {
        driver.execute(-77_301_201, "DELETE FROM textTypeEntity", 0)
        notifyQueries(-77_301_201) { emit -> emit("textTypeEntity") }
    }

    fun removeById(id: Long) {
        driver.execute(-77_301_202, "DELETE FROM textTypeEntity WHERE id = ?", 1) { bindLong(0, id) }
        notifyQueries(-77_301_202) { emit -> emit("textTypeEntity") }
    }

    fun insert(textType: TextTypeEntity) {
        // INSERT OR REPLACE overwrites any existing row with the same id. The type column is
        // stored through the adapter's typeAdapter encoding.
        driver.execute(-77_301_203, "INSERT OR REPLACE INTO textTypeEntity(id, type, name) VALUES (?, ?, ?)", 3) {
            bindLong(0, textType.id)
            bindLong(1, adapter.typeAdapter.encode(textType.type))
            bindString(2, textType.name)
        }
        notifyQueries(-77_301_203) { emit -> emit("textTypeEntity") }
    }
}
