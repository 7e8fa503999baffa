/*
 * Deletes and upserts textItemEntity rows, each linked to its text type by text_type_id. Each
 * write then emits textItemEntity so listening queries run again.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The writes of textItemEntity: the items of a text type, linked by text_type_id.
 */
class TextItemEntityQueries(driver: SqlDriver) : TransacterImpl(driver) {
    fun removeById(id: Long) {
        driver.execute(-77_301_211, "DELETE FROM textItemEntity WHERE id = ?", 1) { bindLong(0, id) }
        notifyQueries(-77_301_211) { emit -> emit("textItemEntity") }
    }

    /**
     * An item whose id is already stored is replaced whole, including its text_type_id.
     */
    fun insert(item: TextItemEntity) {
        driver.execute(
            -77_301_212, "INSERT OR REPLACE INTO textItemEntity(id, text, text_type_id, code) VALUES (?, ?, ?, ?)", 4,
        ) {
            bindLong(0, item.id)
            bindString(1, item.text)
            bindLong(2, item.text_type_id)
            bindString(3, item.code)
        }
        notifyQueries(-77_301_212) { emit -> emit("textItemEntity") }
    }
}
