/*
 * Builds the full bill view row. It decodes ids into value classes and timestamps through
 * InstantColumnAdapter, resolves the bill type through BillTypes.typeResolver, and turns the
 * receipt status number into a ReceiptStatus. It also parses a comma-separated integer list and a
 * prefixed customer identifier. The result is made by passing 59 values, columns 0 to 58, to
 * ExpectedArgCount.
 */
package app.billing2

import app.bill.Bill
import app.database2.InstantColumnAdapter
import app.bill.BillCustomerData
import app.bill.BillLantaZoCustomerId
import app.bill.Bill.BillId
import app.bill.BillItem
import bills.data.BillTypes
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlCursor
import print.model.ReceiptStatus

/**
 * Maps one result row into a BillViewEntity purely by column position, so the select's column order
 * must match the reads below exactly.
 */
class ItemRowMapper(
    private val queries : BillViewQueries
): Function1<SqlCursor, BillViewEntity> {
    /**
     * Columns 0, 2, 4, 5, 6, 7, 10, 16, 19, 28, 31 and 51 are asserted non-null, so one NULL among
     * them throws and the row cannot be mapped. Column 19 is narrowed to Int, and column 50 is
     * decoded to Short through ShortColumnAdapter.
     */
    override fun invoke(cursor: SqlCursor): BillViewEntity {
        // The numbers in the markers are one-based argument positions, one more than the column
        // index read on the same line. Column 7 is a required timestamp, while columns 8, 9, 23,
        // 24, 33 and 38 decode only when present. In column 29, pieces that are not integers are
        // dropped, so "1,x,3" gives [1, 3] and an empty string gives an empty list.
        return ExpectedArgCount(
            BillId(cursor.getString(0)!!),
            cursor.getLong(1),
            cursor.getString(2)!!,
            /* 4 */ cursor.getString(3),
            cursor.getString(4)!!,
            /* 6 */ BillTypes.typeResolver.resolve(cursor.getLong(5)!!),
            /* 7 */ cursor.getLong(6)!!,
            /* 8 */ InstantColumnAdapter.decode(cursor.getString(7)!!),
            /* 9 */ cursor.getString(8)?.let { InstantColumnAdapter.decode(it) },
            /* 10 */ cursor.getString(9)?.let { InstantColumnAdapter.decode(it) },
            // Unknown status numbers fall back to NEW.
            /* 11 */ cursor.getLong(10)!!.let { statusNumber ->
                ReceiptStatus.values().firstOrNull { it.number.toLong() == statusNumber } ?: ReceiptStatus.NEW
            },
            /* 12 */ cursor.getDouble(11),
            /* 13 */ cursor.getDouble(12),
            /* 14 */ cursor.getString(13),
            /* 15 */ cursor.getString(14),
            /* 16 */ cursor.getString(15),
            /* 17 */ cursor.getBoolean(16)!!,
            /* 18 */ cursor.getString(17),
            /* 19 */ cursor.getString(18),
            /* 20 */ cursor.getLong(19)!!.toInt(),
            /* 21 */ cursor.getString(20),
            /* 22 */ cursor.getString(21),
            /* 23 */ cursor.getString(22),
            /* 24 */ cursor.getString(23)?.let { InstantColumnAdapter.decode(it) },
            /* 25 */ cursor.getString(24)?.let { InstantColumnAdapter.decode(it) },
            /* 26 */ (cursor.getDouble(25)),
            /* 27 */ cursor.getDouble(26),
            /* 28 */ cursor.getString(27)?.let { Bill.LocatorNumber(it) },
            /* 29 */ cursor.getBoolean(28)!!,
            /* 30 */ cursor.getString(29)?.split(",")?.mapNotNull { it.toIntOrNull() },
            /* 31 */ cursor.getString(30)?.let { customerId ->
                when {
                    // The prefix picks the identifier kind and is removed before wrapping, so
                    // "C:123" becomes CompanyIdentifier("123"). Matching is case-sensitive, so
                    // "c:123" falls through to the exception and fails the whole row.
                    customerId.startsWith("C:") -> BillLantaZoCustomerId.CompanyIdentifier(customerId.removePrefix("C:"))
                    // "P:" marks a person identifier.
                    customerId.startsWith("P:") -> BillLantaZoCustomerId.PersonIdentifier(customerId.removePrefix("P:"))
                    // "E:" marks an external identifier.
                    customerId.startsWith("E:") -> BillLantaZoCustomerId.ExternalIdentifier(customerId.removePrefix("E:"))
                    else -> throw IllegalArgumentException("Unknown CustomerIdentifier format: $customerId")
                }
            },
            cursor.getBoolean(31)!!,
            /* 33 */ cursor.getString(32),
            /* 34 */ cursor.getString(33)?.let { InstantColumnAdapter.decode(it) },
            /* 35 */ cursor.getString(34),
            /* 36 */ cursor.getString(35)?.let { BillCustomerData.Id(it) },
            /* 37 */ cursor.getString(36),
            /* 38 */ cursor.getLong(37),
            /* 39 */ cursor.getString(38)?.let { InstantColumnAdapter.decode(it) },
            /* 40 */ cursor.getString(39),
            /* 41 */ cursor.getString(40),
            /* 42 */ cursor.getString(41)?.let { BillItem.BillItemId(it) },
            /* 43 */ cursor.getDouble(42),
            /* 44 */ cursor.getBoolean(43),
            /* 45 */ cursor.getDouble(44),
            /* 46 */ cursor.getDouble(45),
            /* 47 */ cursor.getDouble(46),
            /* 48 */ cursor.getString(47),
            /* 49 */ cursor.getString(48),
            /* 50 */ cursor.getDouble(49),
            /* 51 */ cursor.getLong(50)?.let { ShortColumnAdapter.decode(it) },
            /* 52 */ cursor.getLong(51)!!,
            /* 53 */ cursor.getString(52),
            /* 54 */ cursor.getString(53),
            /* 55 */ cursor.getString(54),
            /* 56 */ cursor.getString(55),
            /* 57 */ cursor.getString(56),
            /* 58 */ cursor.getString(57),
            /* 59 */ cursor.getString(58)
        )
    }
}
