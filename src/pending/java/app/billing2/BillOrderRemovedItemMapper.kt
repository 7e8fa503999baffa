/*
 * Builds a BillItemEntity from one cursor row by passing columns 0 through 9 positionally to
 * ItemFactory.create, decoding column 3 through BillTypes.typeResolver. Columns 0, 3, 5 and 8 must
 * be non-null.
 */
package app.billing2

import app.bill.Bill
import app.cash.sqldelight.db.SqlCursor
import app.time.Timestamp
import bills.data.BillTypes

class BillOrderRemovedItemMapper (val parent: BillRecord) : (SqlCursor) -> BillItemEntity {
override fun invoke(
cursor: SqlCursor,
): BillItemEntity {
return ItemFactory.create(
Bill.BillId(cursor.getString(0)!!),
cursor.getString(1),
cursor.getString(2),
BillTypes.typeResolver.decode(cursor.getLong(3)!!),
when (val it = cursor.getString(4)) {
 // A null column 4 stays null instead of reaching Timestamp.parse.
 null -> null
 else -> Timestamp.parse(it)
},
cursor.getLong(5)!!,
cursor.getDouble(6),
cursor.getDouble(7),
cursor.getBoolean(8)!!,
cursor.getString(9)
)
}
}
