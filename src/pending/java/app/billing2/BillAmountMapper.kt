package app.billing2

import app.keys.BillKeys.BillId
import k3.c_2
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class BillAmountMapper(
    private val queries: BillProcessedVatInfoQueries,
) : Lambda<BillProcessedVatInfoEntity>(1), Function1<c_2, BillProcessedVatInfoEntity> {
    /**
     * Reads columns 0 to 4 by position. A null in any of them throws NullPointerException through
     * !!.
     */
    override fun invoke(cursor: c_2): BillProcessedVatInfoEntity {
        val _id = BillId(cursor.a(0)!!)
        // Column 1 is read with c and narrowed to Int with toInt.
        val document_type = cursor.c(1)!!.toInt()
        val bill_brutto_amount_product_document_currency_roubled_with_discount = cursor.d(2)!!
        val vat_amount = cursor.d(3)!!
        val bill_brutto_amount_product_document_currency_roubled_without_discount = cursor.d(4)!!
        return BillProcessedVatInfoEntity(
                _id = _id.value,
                document_type = document_type,
                bill_brutto_amount_product_document_currency_roubled_with_discount = bill_brutto_amount_product_document_currency_roubled_with_discount,
                vat_amount = vat_amount,
                bill_brutto_amount_product_document_currency_roubled_without_discount = bill_brutto_amount_product_document_currency_roubled_without_discount
        )
    }
}
