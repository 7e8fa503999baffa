package app.billing2

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlPreparedStatement
import kotlin.jvm.internal.Lambda

class BillOrderInsertBinder(val entity: ArticleEntity, val queries: ArticleQueries) : Lambda<Unit>(1), Function1<SqlPreparedStatement, Unit>
{
    /**
     * Indices 0 to 27 must match the insert's column order; a shift misbinds every column after
     * it.
     */
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, entity.id)
        statement.bindString(1, entity.plu)
        // Short and Int columns are widened by their adapters, since the statement binds no
        // narrower integer type.
        statement.bindLong(2, ShortColumnAdapter.encode(entity.packageQuantity))
        statement.bindString(3, entity.fullName)
        statement.bindString(4, entity.shortName)
        statement.bindString(5, entity.text1)
        statement.bindString(6, entity.text2)
        statement.bindString(7, entity.text3)
        statement.bindLong(8, entity.groupId)
        statement.bindLong(9, IntColumnAdapter.encode(entity.vatGroupIndex))
        // Null values skip the adapter through let and bind NULL.
        statement.bindLong(10, entity.vatGroupSecondaryIndex?.let { IntColumnAdapter.encode(it) })
        statement.bindLong(11, ShortColumnAdapter.encode(entity.measureUnitId))
        statement.bindLong(12, entity.textCodeList1Id?.let { IntColumnAdapter.encode(it) })
        statement.bindLong(13, entity.typeId)
        statement.bindLong(14, entity.printOrderPrinterId)
        statement.bindBoolean(15, entity.favorite)
        statement.bindLong(16, IntColumnAdapter.encode(entity.favoriteOrder))
        statement.bindDouble(17, entity.recyclingFee)
        statement.bindBoolean(18, entity.printOrderEnabled)
        // Dates are stored as their toString text; null stays NULL.
        statement.bindString(19, entity.validFrom?.let { it.toString() })
        statement.bindString(20, entity.validTo?.let { it.toString() })
        statement.bindBoolean(21, entity.serialNumberRequired)
        statement.bindString(22, entity.serialNumberMask)
        statement.bindLong(23, entity.articlesListId)
        statement.bindDouble(24, entity.maxSaleQuantity)
        statement.bindString(25, entity.buttonColor)
        statement.bindString(26, entity.imageId)
        statement.bindString(27, entity.image)
    }
}
