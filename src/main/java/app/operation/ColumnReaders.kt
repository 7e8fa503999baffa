package app.operation

import app.cash.sqldelight.db.SqlCursor

/** Reads a Long column of a generated query's row by index. */
object LongColumnReader {
    fun read(index: Int, name: String, cursor: SqlCursor): Long? = cursor.getLong(index)

    fun read(cursor: SqlCursor, index: Int): Long = cursor.getLong(index)!!

    fun readLong(cursor: SqlCursor, index: Int): Long = cursor.getLong(index)!!
}

/** The same reads as [LongColumnReader], under the second name that the bill mappers use. */
object LongColumnReader2 {
    fun read(index: Int, name: String, cursor: SqlCursor): Long? = cursor.getLong(index)

    fun read(cursor: SqlCursor, index: Int): Long = cursor.getLong(index)!!

    fun readLong(cursor: SqlCursor, index: Int): Long = cursor.getLong(index)!!
}

/** Reads a required String column; [previous] is the value of the column before it, already read. */
object StringColumnReader {
    fun read(index: Int, previous: Any?, cursor: SqlCursor): String = cursor.getString(index)!!
}
