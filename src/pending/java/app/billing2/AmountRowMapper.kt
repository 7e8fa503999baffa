/*
 * Reads two longs and a double, all asserted non-null, into an AmountRow. A NULL in any column
 * throws.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor

object AmountRowMapper : Function1<SqlCursor, AmountRow> {
    override fun invoke(cursor: SqlCursor): AmountRow {
        return  AmountRow(
            cursor.getLong(0)!!,
            cursor.getLong(1)!!,
            cursor.getDouble(2)!!
        )
    }
}
