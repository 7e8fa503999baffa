package app.billing2

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder
import app.bill.BillOrderRemovedItem
import app.cash.sqldelight.db.SqlCursor
import app.provider.articles.MeasureUnit
import app.printer2.Printer

internal class BillItemMapper(
  private val mapper: BillOrderRemovedItemQueries2,
) : (SqlCursor) -> BillOrderRemovedItemViewEntity {
  /**
   * Columns 0, 1, 3 and 6 are required, and a null in any of them throws on !!.
   */
  override fun invoke(cursor: SqlCursor): BillOrderRemovedItemViewEntity {
    val removedItemId = BillOrderRemovedItem.RemovedItemId(cursor.getString(0)!!)
    val billItemId = BillItem.BillItemId(cursor.getString(1)!!)
    // A null bill id or bill order id stays null and is not wrapped.
    val billId = cursor.getString(2)?.let { Bill.BillId(it) }
    val originalBillOrderId = BillOrder.BillOrderId(cursor.getString(3)!!)
    val billOrderId = cursor.getString(4)?.let { BillOrder.BillOrderId(it) }
    // Integer columns arrive as Long and are narrowed with toShort or toInt. That truncates
    // out-of-range values instead of failing. Wrapped ids are unwrapped again, so the entity holds
    // raw values.
    return BillOrderRemovedItemViewEntity(
      removed_item_id = removedItemId.value,
      bill_item_id = billItemId.value,
      bill_id = billId?.value,
      original_bill_order_id = originalBillOrderId.value,
      bill_order_id = billOrderId?.value,
      name = cursor.getString(5),
      quantity = cursor.getDouble(6)!!,
      measure_unit_id = cursor.getLong(7)?.let { MeasureUnit.MeasureUnitId(it.toShort()) },
      printer_identifier = cursor.getLong(8)?.let { Printer.PrinterId(it) },
      decimal_places = cursor.getLong(9)?.toShort(),
      default_value_of_quantity = cursor.getString(10),
      vat = cursor.getLong(11)?.toInt(),
      vat_business = cursor.getLong(12)?.toInt(),
      vat_business_p = cursor.getLong(13)?.toInt(),
      special_marking_ref = cursor.getString(14),
      pkwiu_cn = cursor.getLong(15)?.toInt(),
      category_id = cursor.getLong(16)?.toInt(),
      note_id = cursor.getLong(17)?.toInt(),
    )
  }
}
