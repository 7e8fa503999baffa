package app.billing2

import app.bill.Bill.BillId
import app.bill.BillItem.BillItemId
import app.cash.sqldelight.db.SqlPreparedStatement
import app.database2.InstantColumnAdapter
import kotlinx.datetime.Instant
import print.model.PrintJobStatus

/** Binds the order's new print status (as its number, like insertBillOrder) and then its id. */
class PrintStatusBinder(
    private val queries: BillOrderQueries,
    private val printStatus: PrintJobStatus,
    private val id: String,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, printStatus.number.toLong())
        statement.bindString(1, id)
    }
}

/** Binds the failed printers comma-joined (as insertBillOrder stores them) and then the order's id. */
class FailedPrintersBinder(
    private val queries: BillOrderQueries,
    private val id: String,
    private val failedPrinters: List<String>,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, failedPrinters.joinToString(","))
        statement.bindString(1, id)
    }
}

/** Binds every billItemEntity column but id, vat_group_rate, parent_id, processed sum and order, then the id. */
class UpdateBillItemBinder(
    private val name: String,
    private val shortName: String,
    private val queries: BillItemQueries2,
    private val billId: BillId,
    private val vatGroupIndex: Int,
    private val measureUnitId: Short,
    private val articleId: Long?,
    private val createdAtUtc: Instant,
    private val netto: Boolean?,
    private val unitPriceInclVat: Double,
    private val quantity: Double,
    private val amountDiscount: Double?,
    private val percentualDiscount: Double?,
    private val reference: String?,
    private val plu: String?,
    private val ean: String?,
    private val cancelledQuantity: Double,
    private val articleTypeId: Long?,
    private val serialNumber: String?,
    private val characteristic1: String?,
    private val characteristic2: String?,
    private val id: BillItemId,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, name)
        statement.bindString(1, shortName)
        statement.bindString(2, billId.value)
        statement.bindLong(3, vatGroupIndex.toLong())
        statement.bindLong(4, measureUnitId.toLong())
        statement.bindLong(5, articleId)
        statement.bindString(6, InstantColumnAdapter.encode(createdAtUtc))
        statement.bindBoolean(7, netto)
        statement.bindDouble(8, unitPriceInclVat)
        statement.bindDouble(9, quantity)
        statement.bindDouble(10, amountDiscount)
        statement.bindDouble(11, percentualDiscount)
        statement.bindString(12, reference)
        statement.bindString(13, plu)
        statement.bindString(14, ean)
        statement.bindDouble(15, cancelledQuantity)
        statement.bindLong(16, articleTypeId)
        statement.bindString(17, serialNumber)
        statement.bindString(18, characteristic1)
        statement.bindString(19, characteristic2)
        statement.bindString(20, id.value)
    }
}

/** Binds a bill item's new VAT group index and rate, then its id. */
class VatGroupBinder(
    private val queries: BillItemQueries2,
    private val vatGroupIndex: Int,
    private val vatGroupRate: Double,
    private val billItemId: String,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, vatGroupIndex.toLong())
        statement.bindDouble(1, vatGroupRate)
        statement.bindString(2, billItemId)
    }
}

/** Binds a bill item's new cancelled quantity, then its id. */
class CancelledQuantityBinder(
    private val cancelledQuantity: Double,
    private val queries: BillItemQueries2,
    private val billItemId: String,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindDouble(0, cancelledQuantity)
        statement.bindString(1, billItemId)
    }
}

/** Binds the bill's prefer_secondary_vat flag, then its id. */
class PreferSecondaryVatBinder(
    private val preferSecondaryVat: Boolean,
    private val queries: BillRecord,
    private val id: String,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindBoolean(0, preferSecondaryVat)
        statement.bindString(1, id)
    }
}

/** Binds the bill's rounding (null stays NULL), then its id. */
class ValueBinder(
    private val rounding: Double?,
    private val queries: BillRecord,
    private val billId: String,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindDouble(0, rounding)
        statement.bindString(1, billId)
    }
}

/** Binds the bill's new name, then its id. */
class StringPairBinder(
    private val name: String,
    private val queries: BillRecord,
    private val billId: String,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, name)
        statement.bindString(1, billId)
    }
}

/** Binds the bill's four cancellation fields (the date stored as text, like the bill's other times), then its id. */
class BindCancellation(
    private val cancellationReasonCode: String,
    private val cancellationDateTime: Instant,
    private val cancellationDocumentNumber: String,
    private val reason: String,
    private val queries: BillRecord,
    private val id: String,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, cancellationReasonCode)
        statement.bindString(1, InstantColumnAdapter.encode(cancellationDateTime))
        statement.bindString(2, cancellationDocumentNumber)
        statement.bindString(3, reason)
        statement.bindString(4, id)
    }
}
