/*
 * Maps one cursor row of a bill view to an Article by reading fixed column indexes 0 to 58. Many
 * text columns are decoded through the shared ConverterHolder converter. Columns read with !!
 * throw on null, while optional columns are wrapped only when present. The receipt status comes
 * from a number matched against ReceiptStatus. Customer identifiers come from a prefixed string,
 * and one comma-separated column becomes an integer list.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillCustomerData
import app.bill.BillLantaZoCustomerId
import app.bill.PersonBillCustomerData
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlCursor
import app.operation.LongColumnReader2
import bills.data.BillTypes
import database.ConverterHolder
import print.model.ReceiptStatus

class OrderRowMapper(
    private val adapters: BillViewQueries,
) : (SqlCursor) -> Article {
    /**
     * The indexes are written out by hand, so the argument order must match both the query's
     * select list and Article's constructor. Adding a column means renumbering every later index.
     */
    override fun invoke(cursor: SqlCursor): Article {
        // Column 5 goes through BillTypes.typeResolver, and column 50 is narrowed to a Short by
        // ShortColumnAdapter. In column 29, non-numeric parts are dropped, e.g. "4,,7" gives [4,
        // 7].
        return Article(
            Bill.BillId(cursor.getString(0)!!),
            cursor.getLong(1),
            cursor.getString(2)!!,
            cursor.getString(3),
            cursor.getString(4)!!,
            BillTypes.typeResolver.decode(cursor.getLong(5)!!),
            cursor.getLong(6)!!,
            ConverterHolder.converter.decode(cursor.getString(7)!!),
            cursor.getString(8)?.let { ConverterHolder.converter.decode(it) },
            cursor.getString(9)?.let { ConverterHolder.converter.decode(it) },
            // Unknown status numbers fall back to NEW
            LongColumnReader2.readLong(cursor, 10).let { value -> ReceiptStatus.values().find { it.number.toLong() == value } } ?: ReceiptStatus.NEW,
            cursor.getDouble(11),
            cursor.getDouble(12),
            cursor.getString(13),
            cursor.getString(14),
            cursor.getString(15),
            cursor.getBoolean(16)!!,
            cursor.getString(17),
            cursor.getString(18),
            LongColumnReader2.readLong(cursor, 19).toInt(),
            cursor.getString(20),
            cursor.getString(21),
            cursor.getString(22),
            cursor.getString(23)?.let { ConverterHolder.converter.decode(it) },
            cursor.getString(24)?.let { ConverterHolder.converter.decode(it) },
            cursor.getDouble(25),
            cursor.getDouble(26),
            cursor.getString(27)?.let { Bill.LantaZoCustomerId(it) },
            cursor.getBoolean(28)!!,
            cursor.getString(29)?.split(",")?.mapNotNull { it.toIntOrNull() },
            cursor.getString(30)?.let {
                // The two-character prefix picks the identifier kind and is removed before
                // wrapping, e.g. "C:123" gives CompanyIdentifier("123"). Any other form throws
                // IllegalArgumentException, which fails the whole row.
                when {
                    it.startsWith("C:") -> BillLantaZoCustomerId.CompanyIdentifier(it.removePrefix("C:"))
                    it.startsWith("P:") -> BillLantaZoCustomerId.PersonIdentifier(it.removePrefix("P:"))
                    it.startsWith("E:") -> BillLantaZoCustomerId.ExternalIdentifier(it.removePrefix("E:"))
                    else -> throw IllegalArgumentException("Unknown CustomerIdentifier format: $it")
                }
            },
            cursor.getBoolean(31)!!,
            cursor.getString(32),
            cursor.getString(33)?.let { ConverterHolder.converter.decode(it) },
            cursor.getString(34),
            cursor.getString(35)?.let { BillCustomerData.Id(it) },
            cursor.getString(36),
            cursor.getLong(37),
            cursor.getString(38)?.let { ConverterHolder.converter.decode(it) },
            cursor.getString(39),
            cursor.getString(40),
            cursor.getString(41)?.let { PersonBillCustomerData.Id(it) },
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
