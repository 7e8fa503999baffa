/*
 * Turns one cursor row into a DistributionDocumentViewEntity by reading 18 columns, indexes 0 to
 * 17, strictly left to right.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor

class ItemRowMapper4(
    private val adapters: DistributionDocumentQueries,
) : (SqlCursor) -> DistributionDocumentViewEntity {
    override fun invoke(cursor: SqlCursor): DistributionDocumentViewEntity {
    // The counter moves forward once per read, so adding or removing a read shifts every later
    // column.
    var i = 0
    // Columns 0, 1 and 17 throw on null; column 4 is parsed with Instant.parse; column 9 becomes a
    // list with non-numbers dropped, e.g. "1,x,3" gives [1, 3].
    return DistributionDocumentViewEntity(
        cursor.getString(i++)!!,
        cursor.getLong(i++)!!.toInt(),
        cursor.getLong(i++)?.toInt(),
        cursor.getString(i++),
        cursor.getString(i++)?.let { kotlinx.datetime.Instant.parse(it) },
        cursor.getString(i++),
        cursor.getString(i++),
        cursor.getDouble(i++),
        cursor.getString(i++),
        cursor.getString(i++)?.split(",")?.mapNotNull { it.toIntOrNull() },
        cursor.getLong(i++)?.toInt(),
        cursor.getString(i++),
        cursor.getString(i++),
        cursor.getString(i++),
        cursor.getString(i++),
        cursor.getLong(i++)?.toInt(),
        cursor.getLong(i++)?.toInt(),
        cursor.getLong(i++)!!,
    )
}
}
