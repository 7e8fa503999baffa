/*
 * Binds the single stored string value to parameter index 0 of the prepared statement it is
 * invoked with.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.internal.Lambda

class BindValueStatement2(
    val queries: BillPaymentQueries,
    val value: String
) : Lambda<Unit>(1), (SqlPreparedStatement) -> Unit {

    override fun invoke(statement: SqlPreparedStatement) {
        queries.paymentEntityAdapter
        statement.bindString(0, value)
    }
}
