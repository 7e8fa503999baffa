/*
 * Turns one cursor row into a GetItemsByDocumentId value by reading eighteen columns by position.
 * Positions 0, 1, 5, 6 and 8 to 10 are asserted non-null and throw on NULL; the others may be
 * null.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor

/** Maps a row of [DistributionItemQueries.ItemsByDocumentQuery] (item columns, then measure_unit_*) to a [DocumentItemRow]. */
class DistributionRowMapper(
    private val queries: DistributionItemQueries,
) : (SqlCursor) -> DocumentItemRow {
    /**
     * Column positions must follow the query's SELECT order. Long values narrowed with toInt or
     * toShort keep only their low bits when out of range.
     */
    override fun invoke(cursor: SqlCursor): DocumentItemRow =
        GetItemsByDocumentId(
            cursor.getLong(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2),
            cursor.getString(3),
            cursor.getString(4),
            cursor.getLong(5)!!.toInt(),
            cursor.getLong(6)!!.toShort(),
            cursor.getLong(7)?.toInt(),
            cursor.getDouble(8)!!,
            cursor.getDouble(9)!!,
            cursor.getDouble(10)!!,
            cursor.getString(11),
            cursor.getString(12),
            cursor.getLong(13)?.toShort(),
            cursor.getString(14),
            cursor.getLong(15)?.toInt(),
            cursor.getLong(16)?.toInt(),
            cursor.getLong(17)?.toInt(),
        )
}
