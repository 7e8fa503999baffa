package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.internal.Lambda

/**
 * Binds value as the only parameter, at index 0, of the statement the driver passes in.
 */
class ItemNameBinderAlt(val queries: BillItemQueries, val value: String) : Lambda<Unit>(1), Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        queries.billItemEntityAdapter
        statement.bindString(0, value)
    }

}
