/*
 * Binds its Long id at parameter index 0 when the driver calls invoke.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.internal.Lambda

class IdBinder(val id: Long) : Lambda<Unit>(1), Function1<SqlPreparedStatement, Unit>
{
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, id)
    }
}
