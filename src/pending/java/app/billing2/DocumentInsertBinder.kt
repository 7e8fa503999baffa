package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Binds the five insert parameters in placeholder order. tagType is widened to Long for the
 * integer column.
 */
internal class DocumentInsertBinder(private val adapters: VatInfoQueries, private val document: BillProcessedVatInfoEntity) : (SqlPreparedStatement) -> Unit {
    override fun invoke(binder: SqlPreparedStatement) {
        binder.bindString(0, document.bill_id.value)
        binder.bindLong(1, document.tagType.toLong())
        binder.bindDouble(2, document.vatGroup1Sum)
        binder.bindDouble(3, document.vatGroup2Sum)
        binder.bindDouble(4, document.vatGroup3Sum)
    }
}
