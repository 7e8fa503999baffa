/*
 * Turns one cursor row into a BillProcessedVatInfoEntity by reading columns 0 to 4 by position: an
 * id wrapped in BillId, a type code narrowed to Int and wrapped in VatGroup.VatGroupIndex, then
 * three doubles passed in constructor order.
 */
package app.billing2

import app.bill.Bill.BillId
import app.cash.sqldelight.db.SqlCursor
import vat.VatGroup
import kotlin.jvm.internal.Lambda

class BillAmountMapper(
    private val queries: BillProcessedVatInfoQueries,
) : Lambda<BillProcessedVatInfoEntity>(1), Function1<SqlCursor, BillProcessedVatInfoEntity> {
    override fun invoke(cursor: SqlCursor): BillProcessedVatInfoEntity {
        // Every read here uses !!, so a NULL in any of the five columns throws
        // NullPointerException instead of producing a partial entity.
        val _id = BillId(cursor.getString(0)!!)
        val document_type = cursor.getLong(1)!!.toInt()
        val bill_brutto_amount_product_document_currency_roubled_with_discount = cursor.getDouble(2)!!
        val vat_amount = cursor.getDouble(3)!!
        val bill_brutto_amount_product_document_currency_roubled_without_discount = cursor.getDouble(4)!!
        return BillProcessedVatInfoEntity(
                _id,
                VatGroup.VatGroupIndex(document_type),
                bill_brutto_amount_product_document_currency_roubled_with_discount,
                vat_amount,
                bill_brutto_amount_product_document_currency_roubled_without_discount
        )
    }
}
