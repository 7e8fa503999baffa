/*
 * Writes one set of bill item values into a SQLDelight prepared statement at positions 0 through
 * 21 when invoked as that statement's binder. Instants are bound as text, and enum-like values are
 * bound as numbers.
 */
package app.billing2

import app.bill.BillType
import app.cash.sqldelight.db.SqlPreparedStatement
import kotlinx.datetime.Instant
import print.model.ReceiptStatus

class BillItemUpdateBinder(
    val articleId: Long?,
    val name: String?,
    val shortName: String?,
    val code: String?,
    val adapter: BillRecord,
    val unit: BillType,
    val stock: Long,
    val price: Instant,
    val originalPrice: Instant?,
    val validFrom: Instant?,
    val vatCategory: ReceiptStatus,
    val priceInclVat: Double?,
    val originalPriceInclVat: Double?,
    val brand: String?,
    val category: String?,
    val supplier: String?,
    val active: Boolean,
    val comment: String?,
    val promoPrice: Instant?,
    val promoCode: String?,
    val tagIds: List<Int>?,
    val notes: String?,
    val externalRef: String,
) : Function1<SqlPreparedStatement, Unit> {
    /**
     * Each position must match the parameter order of the SQL this binder is paired with. Swapping
     * two lines of the same bind type still compiles but writes values into the wrong columns.
     */
    override fun invoke(it: SqlPreparedStatement) {
        it.bindLong(0, articleId)
        it.bindString(1, name)
        it.bindString(2, shortName)
        it.bindString(3, code)
        // unit is stored by its typeCode, and vatCategory is stored by its number.
        it.bindLong(4, unit.typeCode)
        it.bindLong(5, stock)
        // Instants are stored as their ISO-8601 text from toString. A null nullable Instant binds
        // SQL NULL instead.
        it.bindString(6, price.toString())
        it.bindString(7, originalPrice?.toString())
        it.bindString(8, validFrom?.toString())
        it.bindLong(9, vatCategory.number.toLong())
        it.bindDouble(10, priceInclVat)
        it.bindDouble(11, originalPriceInclVat)
        it.bindString(12, brand)
        it.bindString(13, category)
        it.bindString(14, supplier)
        it.bindBoolean(15, active)
        it.bindString(16, comment)
        it.bindString(17, promoPrice?.toString())
        it.bindString(18, promoCode)
        // A null list binds NULL and an empty list binds an empty string, while listOf(3, 7) binds
        // "3,7".
        it.bindString(19, tagIds?.joinToString(","))
        it.bindString(20, notes)
        it.bindString(21, externalRef)
    }
}
