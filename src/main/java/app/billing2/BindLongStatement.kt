/*
 * Binds the stored id to parameter index 0 of a SQLDelight prepared statement each time it is
 * invoked.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.internal.Lambda

class BindLongStatement(
    val id: Long
) : Lambda<Unit>(1), (SqlPreparedStatement) -> Unit {

    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, id)
    }
}
