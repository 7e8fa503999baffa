/*
 * Binds the fields of PaymentParams to ten placeholders, zero-based and in field order. Text
 * fields and the double discountPercentage are bound as they are.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement

class BindRecordStatement(
    private val params : PaymentParams,
    private val queries:  ColumnAdapterQuery
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(execute: SqlPreparedStatement) {
        with(params) {
            execute.apply {
                bindLong(0, id)
                bindLong(1, closureId)
                bindString(2, customerNumber)
                bindString(3, firstName)
                bindString(4, lastName)
                bindString(5, phoneNumber)
                bindString(6, email)
                bindDouble(7, discountPercentage)
                bindString(8, externalId)
                // addressId is encoded through ShortColumnAdapter and widened with toLong. A null
                // addressId binds SQL NULL.
                bindLong(9, addressId?.let(ShortColumnAdapter::encode)?.toLong())
            }
        }
    }
}
