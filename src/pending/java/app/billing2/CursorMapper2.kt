/*
 * Maps a cursor row either to a bare Long from column 0 or to a BillPaymentRowMapper built from
 * columns 0 to 5, chosen once by the constructor's variant.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.operation.LongColumnReader
import app.operation.StringColumnReader

// Variant 0 reads only the first column as a Long; any other variant maps the whole row.
class CursorMapper2(val variant: Int) : (SqlCursor) -> Any {
    override fun invoke(cursor: SqlCursor): Any = when (variant) {
        0 -> LongColumnReader.read(0, "cursor", cursor)
        else -> {
            val id = LongColumnReader.read(0, "cursor", cursor)
            val column1 = cursor.getString(1)
            // Column 2 is read through StringColumnReader given column 1's value, so column 1 must
            // be fetched first.
            val column2 = StringColumnReader.read(2, column1, cursor)
            val column3 = cursor.getString(3)
            val column4 = cursor.getString(4)
            val column5 = cursor.getString(5)
            BillPaymentRowMapper(id, column1, column2, column3, column4, column5)
        }
    }
    companion object {
        /**
         * Shared mapper in variant 0, yielding the Long-only reading.
         */
        val instance = CursorMapper2(0)
    }
}
