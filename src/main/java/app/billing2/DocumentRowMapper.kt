/*
 * Builds a BillItemViewEntity from one cursor row, reading its 52 columns by fixed position in the
 * order of the constructor's parameters. Columns read with !! are required and throw when NULL,
 * while the rest pass through as nullable values. Text ids, timestamps, enum numbers and comma
 * lists are converted into their typed forms as they are read.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.SqlCursor
import app.printer2.Printer
import kotlinx.datetime.Instant
import print.model.PrintJobStatus

internal class DocumentRowMapper(private val adapters: BillItemQueries3) :
    (SqlCursor) -> BillItemViewEntity {
    /**
     * Positions must match the column order of the SELECT, because a shifted column yields wrong
     * values or a parse failure. toInt and toShort keep only the low bits, so out-of-range numbers
     * wrap without an error.
     */
    override fun invoke(cursor: SqlCursor) = BillItemViewEntity(
        BillItem.BillItemId(cursor.getString(0)!!),
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        Bill.BillId(cursor.getString(3)!!),
        cursor.getLong(4)!!.toInt(),
        cursor.getLong(5)!!.toShort(),
        cursor.getLong(6),
        Instant.parse(cursor.getString(7)!!),
        cursor.getDouble(8)!!,
        cursor.getBoolean(9),
        cursor.getDouble(10)!!,
        cursor.getDouble(11),
        cursor.getDouble(12),
        cursor.getString(13),
        cursor.getString(14),
        cursor.getString(15),
        cursor.getDouble(16)!!,
        cursor.getString(17)?.let {
            // The parent item id is optional and is wrapped only when the column is not NULL.
            BillItem.BillItemId(
                it
            )
        },
        cursor.getLong(18),
        cursor.getString(19),
        cursor.getDouble(20)!!,
        cursor.getDouble(21),
        cursor.getString(22)?.let { BillOrder.BillOrderId(it) },
        cursor.getString(23),
        cursor.getString(24),
        cursor.getString(25),
        cursor.getLong(26)?.toInt(),
        cursor.getLong(27)?.toInt(),
        cursor.getLong(28)?.toInt(),
        cursor.getLong(29)?.let { IntColumnAdapter.decode(it) },
        cursor.getString(30),
        cursor.getString(31),
        cursor.getBoolean(32),
        cursor.getBoolean(33),
        cursor.getBoolean(34),
        cursor.getBoolean(35),
        cursor.getBoolean(36),
        cursor.getBoolean(37),
        cursor.getBoolean(38),
        cursor.getLong(39),
        cursor.getString(40),
        cursor.getLong(41)?.let { IntColumnAdapter.decode(it) },
        cursor.getDouble(42),
        cursor.getBoolean(43)!!,
        cursor.getDouble(44),
        cursor.getDouble(45),
        cursor.getLong(46)?.toInt(),
        cursor.getLong(47)?.toInt(),
        cursor.getString(48)?.let {
            // A present timestamp is parsed, and a NULL column stays null.
            Instant.parse(
                it
            )
        },
        // Unknown numbers fall back to NOT_REQUIRED
        cursor.getLong(49)?.let { value ->
            PrintJobStatus.entries.firstOrNull { it.number.toLong() == value } ?: PrintJobStatus.NOT_REQUIRED
        },
        // Comma-separated ids; entries that are not numbers are skipped
        cursor.getString(50)?.split(",")?.mapNotNull { part ->
            part.toLongOrNull()?.let { Printer.PrinterId(it) }
        },
        cursor.getString(51),
    )
}
