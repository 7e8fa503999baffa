/*
 * Binds the held Long id to parameter index 0 when the driver invokes it.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.internal.Lambda

class LongIdBinder(val id: Long) : Lambda<Unit>(1), Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, id)
    }
}
