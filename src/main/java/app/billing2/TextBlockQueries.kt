package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.codelists.mapToTextTypes
import app.text.TextBlock

/** The text blocks (a text type with its items) of textTypeViewEntity, one block by its id. */
class TextBlockQueries(driver: SqlDriver, private val rows: TextTypeViewQueries) : TransacterImpl(driver) {

    /** One result per block: its mapper reads every row of the block, so the query has one value or none. */
    fun itemsQuery(predefinedNotesListId: Long): Query<TextBlockEntity> = ItemsQuery(predefinedNotesListId) { cursor ->
        val mapper = TableGroupRowMapper(rows)
        TextBlockEntity(buildList { do add(mapper(cursor)) while (cursor.next().value) })
    }

    private inner class ItemsQuery(val id: Long, mapper: (SqlCursor) -> TextBlockEntity) : Query<TextBlockEntity>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(null, "SELECT * FROM textTypeViewEntity WHERE id = ?", mapper, 1) { bindLong(0, id) }

        override fun addListener(listener: Query.Listener) = driver.addListener("textTypeEntity", "textItemEntity", listener = listener)

        override fun removeListener(listener: Query.Listener) = driver.removeListener("textTypeEntity", "textItemEntity", listener = listener)

        override fun toString(): String = "TextBlock.sq:itemsQuery"
    }
}

/** The rows of one text block. */
class TextBlockEntity(val rows: List<TextTypeViewEntity>) {
    fun toTextBlock(): TextBlock? = rows.mapToTextTypes().firstOrNull()
}
