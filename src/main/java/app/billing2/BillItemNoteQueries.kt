/*
 * Reads and writes billItemNoteEntity rows through a SqlDriver. Reads use an inner query object
 * bound to one bill item id, which registers its listeners on the table. Both insert methods
 * funnel into one private write that changes only the SQL verb and the statement identifier, binds
 * the five columns in order and then notifies.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of billItemNoteEntity. Each write notifies the queries listening on that table.
 */
class BillItemNoteQueries(driver: SqlDriver, private val queries: BillItemNoteEntity.Adapter) : TransacterImpl(driver) {

    /** The notes of one bill item, enabled or not. */
    inner class NotesForItemQuery<out T : Any>(
        val billItemId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(NOTES_FOR_ITEM, "SELECT * FROM billItemNoteEntity WHERE bill_item_id = ?", mapper, 1) {
                bindString(0, billItemId)
            }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("billItemNoteEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("billItemNoteEntity", listener = listener)
        }

        override fun toString(): String = "BillItemNote.sq:notesForItem"
    }

    /**
     * Plain INSERT, so a row that breaks a table constraint makes the driver raise an error
     * instead of overwriting.
     */
    fun insert(note: BillItemNoteEntity) = write(INSERT, "INSERT", note)

    /** A note with the same id is replaced. */
    fun insertOrReplace(note: BillItemNoteEntity) = write(INSERT_OR_REPLACE, "INSERT OR REPLACE", note)

    /**
     * The verb is placed into the SQL text, so "INSERT OR REPLACE" yields "INSERT OR REPLACE INTO
     * billItemNoteEntity(...)". The caller's identifier goes to both execute and notifyQueries.
     */
    private fun write(identifier: Int, verb: String, note: BillItemNoteEntity) {
        driver.execute(
            identifier,
            "$verb INTO billItemNoteEntity(id, bill_item_id, predefined_text_item_id, text, enabled) VALUES (?, ?, ?, ?, ?)",
            5
        ) {
            bindString(0, note.id)
            // The wrapped id is stored as its raw value.
            bindString(1, note.bill_item_id.value)
            // A null predefined text id is bound as SQL NULL.
            bindLong(2, note.predefined_text_item_id)
            bindString(3, note.text)
            bindBoolean(4, note.enabled)
        }
        notifyQueries(identifier) { emit -> emit("billItemNoteEntity") }
    }

    /**
     * There is one constant per statement, and the three values are consecutive.
     */
    private companion object {
        const val NOTES_FOR_ITEM = 1_720_310_601
        const val INSERT = 1_720_310_602
        const val INSERT_OR_REPLACE = 1_720_310_603
    }
}
