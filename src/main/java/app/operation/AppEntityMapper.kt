/*
 * Maps the current cursor row to an AppEntity: columns 0, 1 and 2 become id, name and package
 * name, built through AppEntityFactory.
 */
package app.operation

import app.cash.sqldelight.db.SqlCursor

object AppEntityMapper : (SqlCursor) -> AppEntity {
    override fun invoke(cursor: SqlCursor): AppEntity {
        val id = LongColumnReader.read(0, "cursor", cursor)
        val name = cursor.getString(1)!!
        val packageName = StringColumnReader.read(2, name, cursor)
        return AppEntityFactory.invoke(id!!, name, packageName)
    }
}
