/*
 * Turns one row of the bill view into a BillViewEntity by reading 59 columns purely by position,
 * so the order here must match the column order the query returns. Columns read with !! are
 * required and throw if null, while optional ones pass through as null. Text timestamps go through
 * InstantColumnAdapter, numeric codes through the bill type, receipt status and short adapters,
 * and two columns hold packed text that is parsed inline.
 */
package app.billing2

import app.database2.BillTypeColumnAdapter
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlCursor
import app.database2.InstantColumnAdapter
import app.bill.Bill
import app.bill.BillCustomerData
import app.bill.BillItem
import app.bill.BillLantaZoCustomerId
import print.model.ReceiptStatus

class BillOrderRowMapper(val adapters: BillViewQueries) : (SqlCursor) -> BillViewEntity {
    /**
     * Reads only the cursor's current row; each call yields exactly one entity.
     */
    override fun invoke(cursor: SqlCursor): BillViewEntity {
        // Column 10 matches the stored number against each ReceiptStatus number; column 19 is
        // narrowed from Long to Int; column 29 is a comma list where unparsable pieces are
        // dropped, so "3,x,5" gives [3, 5]; column 50 becomes a Short through ShortColumnAdapter;
        // nullable timestamp columns are decoded only when text is present.
        return BillViewEntity(
            Bill.BillId(cursor.getString(0)!!),
            cursor.getLong(1),
            cursor.getString(2)!!,
            cursor.getString(3),
            cursor.getString(4)!!,
            BillTypeColumnAdapter.decode(cursor.getLong(5)!!),
            cursor.getLong(6)!!,
            InstantColumnAdapter.decode(cursor.getString(7)!!),
            cursor.getString(8)?.let { InstantColumnAdapter.decode(it) },
            cursor.getString(9)?.let { InstantColumnAdapter.decode(it) },
            cursor.getLong(10)!!.let { number ->
                // Unknown status numbers fall back to NEW.
                ReceiptStatus.values().firstOrNull { it.number.toLong() == number } ?: ReceiptStatus.NEW
            },
            cursor.getDouble(11),
            cursor.getDouble(12),
            cursor.getString(13),
            cursor.getString(14),
            cursor.getString(15),
            cursor.getBoolean(16)!!,
            cursor.getString(17),
            cursor.getString(18),
            cursor.getLong(19)!!.toInt(),
            cursor.getString(20),
            cursor.getString(21),
            cursor.getString(22),
            cursor.getString(23)?.let { InstantColumnAdapter.decode(it) },
            cursor.getString(24)?.let { InstantColumnAdapter.decode(it) },
            cursor.getDouble(25),
            cursor.getDouble(26),
            cursor.getString(27)?.let { Bill.LocatorNumber(it) },
            cursor.getBoolean(28)!!,
            cursor.getString(29)?.let { value ->
                value.split(",").mapNotNull { it.toIntOrNull() }
            },
            cursor.getString(30)?.let { value ->
                when {
                    // Column 30 stores the customer id behind a two-character kind prefix that is
                    // stripped: "C:42" becomes CompanyIdentifier("42"), "P:" and "E:" give the
                    // person and external kinds, and any other text throws, failing the whole row.
                    value.startsWith("C:") -> BillLantaZoCustomerId.CompanyIdentifier(value.removePrefix("C:"))
                    value.startsWith("P:") -> BillLantaZoCustomerId.PersonIdentifier(value.removePrefix("P:"))
                    value.startsWith("E:") -> BillLantaZoCustomerId.ExternalIdentifier(value.removePrefix("E:"))
                    else -> throw IllegalArgumentException("Unknown CustomerIdentifier format: $value")
                }
            },
            cursor.getBoolean(31)!!,
            cursor.getString(32),
            cursor.getString(33)?.let { InstantColumnAdapter.decode(it) },
            cursor.getString(34),
            cursor.getString(35)?.let { BillCustomerData.Id(it) },
            cursor.getString(36),
            cursor.getLong(37),
            cursor.getString(38)?.let { InstantColumnAdapter.decode(it) },
            cursor.getString(39),
            cursor.getString(40),
            cursor.getString(41)?.let { BillItem.BillItemId(it) },
            cursor.getDouble(42),
            cursor.getBoolean(43),
            cursor.getDouble(44),
            cursor.getDouble(45),
            cursor.getDouble(46),
            cursor.getString(47),
            cursor.getString(48),
            cursor.getDouble(49),
            cursor.getLong(50)?.let { ShortColumnAdapter.decode(it) },
            cursor.getLong(51)!!,
            cursor.getString(52),
            cursor.getString(53),
            cursor.getString(54),
            cursor.getString(55),
            cursor.getString(56),
            cursor.getString(57),
            cursor.getString(58),
        )
    }
}
