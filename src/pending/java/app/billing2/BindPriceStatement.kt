package app.billing2

import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement

class BindPriceStatement(
    private val params : BarcodeEntity,
    private val queries:  BarcodeQueriesImpl
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(execute: SqlPreparedStatement) {
        with(params) {
            // Indices 0 to 11 must follow the placeholder order of the statement these parameters
            // are bound to.
            execute.apply {
                bindLong(0, id)
                bindLong(1, articleId)
                bindString(2, ean)
                bindString(3, chr1)
                bindString(4, chr2)
                bindString(5, name)
                // measureUnitId and packageQuantity are encoded through ShortColumnAdapter and
                // widened to Long, and a null value binds SQL NULL.
                bindLong(6, measureUnitId?.let(ShortColumnAdapter::encode)?.toLong())
                bindLong(7, packageQuantity?.let(ShortColumnAdapter::encode)?.toLong())
                bindBoolean(8, serialNumberEnabled)
                bindString(9, serialNumberMask)
                bindLong(10, orderValue)
                bindBoolean(11, active)
            }
        }
    }

}
