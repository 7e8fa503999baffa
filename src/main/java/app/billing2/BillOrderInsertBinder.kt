/*
 * Binds every column of one ArticleEntity into a prepared statement at the fixed indices 0 to 27,
 * which must match the order of the insert statement's placeholders. The driver calls invoke with
 * the statement. Each property becomes a Long, String, Double or Boolean binding, and an optional
 * property that is null binds SQL NULL.
 */
package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.internal.Lambda

class BillOrderInsertBinder(val entity: ArticleEntity, val queries: ArticleImageQueries) : Lambda<Unit>(1), Function1<SqlPreparedStatement, Unit>
{
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, entity.id)
        statement.bindString(1, entity.plu)
        // The primitive column adapters widen Short and Int properties to the Long that bindLong
        // takes. A Short package quantity of 6 is bound as 6L.
        statement.bindLong(2, ShortColumnAdapter.encode(entity.package_quantity))
        statement.bindString(3, entity.full_name)
        statement.bindString(4, entity.short_name)
        statement.bindString(5, entity.text_1)
        statement.bindString(6, entity.text_2)
        statement.bindString(7, entity.text_3)
        statement.bindLong(8, entity.group_id)
        statement.bindLong(9, IntColumnAdapter.encode(entity.vat_group_index))
        // Optional ids are encoded only when present. Otherwise let yields null, and the column
        // gets NULL.
        statement.bindLong(10, entity.vat_group_secondary_index?.let { IntColumnAdapter.encode(it) })
        statement.bindLong(11, ShortColumnAdapter.encode(entity.measure_unit_id))
        statement.bindLong(12, entity.text_code_list_1_id?.let { IntColumnAdapter.encode(it) })
        statement.bindLong(13, entity.type_id)
        statement.bindLong(14, entity.print_order_printer_id)
        statement.bindBoolean(15, entity.favorite)
        statement.bindLong(16, IntColumnAdapter.encode(entity.favorite_order))
        statement.bindDouble(17, entity.recycling_fee)
        statement.bindBoolean(18, entity.print_order_enabled)
        // Dates are stored as their toString text. A null date stays NULL.
        statement.bindString(19, entity.valid_from?.let { it.toString() })
        statement.bindString(20, entity.valid_to?.let { it.toString() })
        statement.bindBoolean(21, entity.serial_number_required)
        statement.bindString(22, entity.serial_number_mask)
        statement.bindLong(23, entity.articles_list_id)
        statement.bindDouble(24, entity.max_sale_quantity)
        statement.bindString(25, entity.button_color)
        statement.bindString(26, entity.image_id)
        statement.bindString(27, entity.image)
    }
}
