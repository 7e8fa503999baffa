/*
 * Binds the fields of a BarcodeEntity to the twelve placeholders of a statement, zero-based and in
 * field order.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement

class BindPriceStatement(
    private val params : BarcodeEntity,
    private val queries:  BarcodeQueriesImpl
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(execute: SqlPreparedStatement) {
        with(params) {
            // The statement's placeholders must appear in exactly this order: id, article_id, ean,
            // chr_1, chr_2, name, measure unit, package quantity, serial flag, mask, order_value,
            // active.
            execute.apply {
                bindLong(0, id)
                bindLong(1, article_id)
                bindString(2, ean)
                bindString(3, chr_1)
                bindString(4, chr_2)
                bindString(5, name)
                // measure_unit_id and package_quantity are encoded through ShortColumnAdapter and
                // widened to Long, and a null value binds SQL NULL.
                bindLong(6, measure_unit_id?.let(ShortColumnAdapter::encode))
                bindLong(7, package_quantity?.let(ShortColumnAdapter::encode))
                bindBoolean(8, serial_number_enabled)
                bindString(9, serial_number_mask)
                // order_value is converted with toLong, and a null value binds SQL NULL.
                bindLong(10, order_value?.toLong())
                bindBoolean(11, active)
            }
        }
    }

}
