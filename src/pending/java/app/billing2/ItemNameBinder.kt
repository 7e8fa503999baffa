/*
 * Binds the held String value to parameter index 0 when the driver invokes it, after reading the
 * queries' item adapter.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.internal.Lambda

// Query bind implementation
class ItemNameBinder(val queries: BillItemQueries, val value: String) : Lambda<Unit>(1), Function1<SqlPreparedStatement, Unit>
{
    override fun invoke(statement: SqlPreparedStatement) {
        queries.billItemEntityAdapter
        statement.bindString(0, value)
    }
}
