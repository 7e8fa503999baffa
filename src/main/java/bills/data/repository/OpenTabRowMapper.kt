/*
 * Maps one cursor row into a SelectOpenTabs value by reading the columns strictly by position, so
 * the query's column order must match these indexes. It is a stateless object used as a row-mapper
 * function. Numeric status codes are turned back into enum entries, and text values become ids and
 * instants.
 */
package bills.data.repository

import app.bill.Bill
import app.bill.BillItem
import app.billing2.SelectOpenTabs
import app.cash.sqldelight.db.SqlCursor
import app.printer2.Printer
import kotlinx.datetime.Instant
import print.model.PaymentState
import print.model.PrintJobStatus

/**
 * Reads one row of Bill.sq:selectOpenTabs, column by column in the order of its SELECT list.
 * Statuses are stored as their numbers and failed printers as comma-separated ids.
 */
internal object OpenTabRowMapper : (SqlCursor) -> SelectOpenTabs {
    /**
     * Only columns 0 and 2 are required, and a null there throws. A status number that matches no
     * enum entry becomes null instead of failing. Failed printers "3,x,7" become ids 3 and 7,
     * because non-numeric pieces are dropped. Integer columns are narrowed with toShort and toInt,
     * which truncate out-of-range values.
     */
    override fun invoke(cursor: SqlCursor): SelectOpenTabs = SelectOpenTabs(
        id = Bill.BillId(cursor.getString(0)!!),
        name = cursor.getString(1),
        createdAtUtc = Instant.parse(cursor.getString(2)!!),
        amountDiscount = cursor.getDouble(3),
        percentualDiscount = cursor.getDouble(4),
        parkedDocumentTableId = cursor.getLong(5),
        parkedDocumentTableName = cursor.getString(6),
        lockedByDeviceId = cursor.getString(7),
        lockedStatus = cursor.getLong(8)?.let { number -> PaymentState.entries.find { it.number.toLong() == number } },
        parkedDocumentTableGroupName = cursor.getString(9),
        billItemId = cursor.getString(10)?.let(BillItem::BillItemId),
        billItemPlu = cursor.getString(11),
        billItemName = cursor.getString(12),
        billItemUnitPriceInclVat = cursor.getDouble(13),
        billItemNetto = cursor.getBoolean(14),
        billItemQuantity = cursor.getDouble(15),
        billItemAmountDiscount = cursor.getDouble(16),
        billItemPercentualDiscount = cursor.getDouble(17),
        measureUnitId = cursor.getLong(18)?.toShort(),
        printOrderEnabled = cursor.getBoolean(19),
        printOrderPrinterId = cursor.getLong(20),
        billScopedOrderNumber = cursor.getLong(21)?.toInt(),
        billOrderCreatedAt = cursor.getString(22)?.let(Instant::parse),
        billOrderPrintStatus = cursor.getLong(23)?.let { number -> PrintJobStatus.entries.find { it.number.toLong() == number } },
        billOrderFailedPrinters = cursor.getString(24)?.split(",")?.mapNotNull { it.toLongOrNull() }?.map(Printer::PrinterId),
        measureUnitName = cursor.getString(25),
        measureUnitDecimalPlaces = cursor.getLong(26)?.toInt(),
        measureUnitType = cursor.getLong(27)?.toInt(),
        measureUnitDefaultValue = cursor.getLong(28)?.toInt(),
        billItemNoteText = cursor.getString(29),
    )
}
