/*
 * Turns one cursor row into a BillItemEntity by reading columns 0 through 24 in a fixed order that
 * matches the entity's fields. Reads followed by !! throw NullPointerException when the column
 * yields null, so those columns must be filled. parentId and billOrderId are wrapped in their id
 * types only when present.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder
import app.operation.LongColumnReader2

class BillCursorMapper(
  private val database: BillItemQueries,
) : Function1<k3.c_2, BillItemEntity> {
  override fun invoke(cursor: k3.c_2): BillItemEntity {
    return BillItemEntity(
      id = BillItem.Id(cursor.a(0)!!),
      name = cursor.a(1)!!,
      shortName = cursor.a(2)!!,
      billId = Bill.Id(cursor.a(3)!!),
      vatGroupIndex = LongColumnReader2.readLong(cursor, 4).toInt(),
      measureUnitId = LongColumnReader2.readLong(cursor, 5).toInt().toShort(),
      articleId = cursor.c(6),
      createdAt = pa.g_2.Companion.b(cursor.a(7)!!),
      priceInclVat = cursor.d(8)!!,
      netto = cursor.b(9),
      vatGroupRate = cursor.d(10)!!,
      amountDiscount = cursor.d(11),
      percentualDiscount = cursor.d(12),
      reference = cursor.a(13),
      plu = cursor.a(14),
      ean = cursor.a(15),
      quantity = cursor.d(16)!!,
      parentId = cursor.a(17)?.let { BillItem.Id(it) },
      articleType = cursor.c(18),
      serialNumber = cursor.a(19),
      cancelledQuantity = cursor.d(20)!!,
      processedTotalSumInclDisc = cursor.d(21),
      billOrderId = cursor.a(22)?.let { BillOrder.Id(it) },
      characteristic1 = cursor.a(23),
      characteristic2 = cursor.a(24)
    )
  }
}
