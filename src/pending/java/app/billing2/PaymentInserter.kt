/*
 * Binds a ProductEntity's six fields to statement parameters 0 through 5 in order. kind is widened
 * from Int to Long through IntColumnAdapter before binding. The order must match the target
 * statement's placeholders.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement

public class PaymentInserter(
    public val payment: ProductEntity,
    public val converters: SourceAdapter
) : (SqlPreparedStatement) -> Unit  {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, payment.id)
        statement.bindString(1, payment.name)
        statement.bindLong(2, IntColumnAdapter.encode(payment.kind))
        statement.bindLong(3, payment.parentId)
        statement.bindString(4, payment.code)
        statement.bindString(5, payment.note)
    }
}
