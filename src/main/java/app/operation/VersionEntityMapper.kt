/*
 * Maps the current cursor row to a VersionEntity: columns 0 to 3 become id, app id, name and code.
 */
package app.operation

import app.cash.sqldelight.db.SqlCursor

object VersionEntityMapper : (SqlCursor) -> VersionEntity {
    override fun invoke(cursor: SqlCursor): VersionEntity {
        val id = LongColumnReader.read(0, "cursor", cursor)
        val appId = cursor.getLong(1)!!
        val name = cursor.getString(2)!!
        val code = cursor.getLong(3)!!
        return VersionEntityFactory.invoke(id!!, appId, name, code)
    }
}
