package app.billing2

import app.bill.BillType
import k3.e_2
import pa.g_2
import print.model.ReceiptStatus

class BillItemUpdateBinder(
    val articleId: Long?,
    val name: String?,
    val shortName: String?,
    val code: String?,
    val adapter: BillQueries2,
    val unit: BillType,
    val stock: Long,
    val price: g_2,
    val originalPrice: g_2?,
    val validFrom: g_2?,
    val vatCategory: ReceiptStatus,
    val priceInclVat: Double?,
    val originalPriceInclVat: Double?,
    val brand: String?,
    val category: String?,
    val supplier: String?,
    val active: Boolean,
    val comment: String?,
    val promoPrice: g_2?,
    val promoCode: String?,
    val tagIds: List<Int>?,
    val notes: String?,
    val externalRef: String,
) : Function1<e_2, Unit> {
    /**
     * Binds 22 parameters, indices 0 to 21, in the statement's column order.
     */
    override fun invoke(it: e_2) {
        it.b(0, articleId)
        it.g(1, name)
        it.g(2, shortName)
        it.g(3, code)
        it.b(4, unit.getTypeCode())
        it.b(5, stock)
        // Money values are bound in their text form, and null optional prices stay null.
        it.g(6, price.toString())
        it.g(7, originalPrice?.toString())
        it.g(8, validFrom?.toString())
        it.b(9, vatCategory.number.toLong())
        it.c(10, priceInclVat)
        it.c(11, originalPriceInclVat)
        it.g(12, brand)
        it.g(13, category)
        it.g(14, supplier)
        it.f(15, active)
        it.g(16, comment)
        it.g(17, promoPrice?.toString())
        it.g(18, promoCode)
        // Tag ids are stored comma-joined, so [3, 7, 12] becomes "3,7,12"; a null list stays null.
        it.g(19, tagIds?.joinToString(","))
        it.g(20, notes)
        it.g(21, externalRef)
    }
}
