/*
 * Turns the cursor's current row into a FenvaTecEntity by reading columns 0 to 4 in table order;
 * any NULL column throws at !!.
 */
package fenvatec

import app.cash.sqldelight.db.SqlCursor
import kotlinx.datetime.Instant

class SelectByNameMapper(private val queries: FenvaTecQueries): Function1<SqlCursor, FenvaTecEntity> {

	override fun invoke(cursor: SqlCursor) = ByNameEntityCreator(

		cursor.getString(index = 0)!!,

		cursor.getString(index = 1)!!,

		cursor.getLong(index = 2)!!.toInt(),

		Instant.parse(cursor.getString(index = 3)!!),

		cursor.getBoolean(index = 4)!!

	)

}
