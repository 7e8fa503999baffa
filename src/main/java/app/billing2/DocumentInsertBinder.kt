package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Binds the five insert parameters in placeholder order. The VAT group index is widened to Long for
 * the integer column.
 */
internal class DocumentInsertBinder(private val adapters: BillProcessedVatInfoQueries, private val document: BillProcessedVatInfoEntity) : (SqlPreparedStatement) -> Unit {
    override fun invoke(binder: SqlPreparedStatement) {
        binder.bindString(0, document.bill_id.value)
        binder.bindLong(1, document.vat_group_index.value.toLong())
        binder.bindDouble(2, document.rate_percent)
        binder.bindDouble(3, document.amount_incl_vat)
        binder.bindDouble(4, document.vat_amount)
    }
}
