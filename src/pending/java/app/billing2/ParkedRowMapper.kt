/*
 * Maps one five-column cursor row into the result through OrderEntityMapper. Columns 2 and 3 hold
 * instant text that Instant.parse reads and that throws when malformed, and a NULL in any column
 * throws.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import kotlinx.datetime.Instant

class ParkedRowMapper(val owner: ParkedDocumentEntityQueries) : Function1<SqlCursor, ParkedDocumentEntity> {
    override operator fun invoke(c: SqlCursor): ParkedDocumentEntity {
        val mapId = c.getLong(0)!!
        val mapEntity = c.getLong(1)!!.toInt()
        val keyValue = Instant.parse(c.getString(2)!!)
        val secondInstant = Instant.parse(c.getString(3)!!)
        val doubleValue = c.getDouble(4)!!
        return OrderEntityMapper(mapId, mapEntity, keyValue, secondInstant, doubleValue)
    }
}
