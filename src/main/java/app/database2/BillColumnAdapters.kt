package app.database2

import app.bill.Bill
import app.bill.BillType
import app.cash.sqldelight.ColumnAdapter
import kotlinx.datetime.Instant
import print.model.ReceiptStatus

/** Bill ids are stored as their text. */
object BillIdColumnAdapter : ColumnAdapter<Bill.BillId, String> {
    override fun decode(databaseValue: String): Bill.BillId = Bill.BillId(databaseValue)
    override fun encode(value: Bill.BillId): String = value.value
}

/** Bill types are stored as their type code. */
object BillTypeColumnAdapter : ColumnAdapter<BillType, Long> {
    private val types = listOf(
        BillType.Sale, BillType.SaleReturn, BillType.Deposit, BillType.Withdraw, BillType.NonTax,
        BillType.SaleCancellation, BillType.Invoice, BillType.InvoiceCancellation, BillType.SimplifiedInvoice,
    )

    override fun decode(databaseValue: Long): BillType = types.first { it.typeCode == databaseValue }
    override fun encode(value: BillType): Long = value.typeCode
}

/** Receipt statuses are stored as their number. */
object ReceiptStatusColumnAdapter : ColumnAdapter<ReceiptStatus, Long> {
    override fun decode(databaseValue: Long): ReceiptStatus =
        ReceiptStatus.entries.first { it.number.toLong() == databaseValue }

    override fun encode(value: ReceiptStatus): Long = value.number.toLong()
}

/** Moments (the *_utc columns) are stored as ISO-8601 text. */
object InstantColumnAdapter : ColumnAdapter<Instant, String> {
    override fun decode(databaseValue: String): Instant = Instant.parse(databaseValue)
    override fun encode(value: Instant): String = value.toString()
}

/** A list of numbers (the allowed payment type ids) is stored as comma-separated text. */
object IntListColumnAdapter : ColumnAdapter<List<Int>, String> {
    override fun decode(databaseValue: String): List<Int> =
        if (databaseValue.isEmpty()) emptyList() else databaseValue.split(",").map { it.trim().toInt() }

    override fun encode(value: List<Int>): String = value.joinToString(",")
}
