package bills.data

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder
import app.bill.BillOrderRemovedItem
import app.billing2.BillOrderRemovedItemEntity
import app.flow.CoreUtils
import app.printer2.Printer
import app.provider.articles.MeasureUnit

internal class UpdateBillOrderRemovedItem(
    private val dataSource: BillRepository,
    private val removedItem: BillOrderRemovedItem
) {
    fun execute() {
        val removedItemQueries = dataSource.database.billOrderRemovedItemQueries
        // Looks up the latest removal for the same bill item.
        val billOrderRemovedItem = removedItemQueries
            .SelectItemByBillItemIdQuery(removedItem.billItemId) { cursor ->
                // billOrderRemovedItemEntity.*, in the column order of its table.
                BillOrderRemovedItemEntity(
                    BillOrderRemovedItem.RemovedItemId(cursor.getString(0)!!),
                    BillItem.BillItemId(cursor.getString(1)!!),
                    cursor.getString(2)?.let(Bill::BillId),
                    BillOrder.BillOrderId(cursor.getString(3)!!),
                    cursor.getString(4)?.let(BillOrder::BillOrderId),
                    cursor.getString(5),
                    cursor.getDouble(6)!!,
                    cursor.getLong(7)?.let { MeasureUnit.MeasureUnitId(it.toShort()) },
                    cursor.getLong(8)?.let(Printer::PrinterId),
                )
            }
            .executeAsOneOrNull()
        val database = dataSource.database

        // A removal not yet assigned to an order only gets its quantity increased
        if (billOrderRemovedItem != null && billOrderRemovedItem.bill_order_id == null) {
            // Example: 2 already recorded plus 1 removed now stores 3. The row is written again
            // under its own id with only the quantity changed.
            val newQuantity = billOrderRemovedItem.quantity + removedItem.quantity
            database.billOrderRemovedItemQueries.insert(billOrderRemovedItem.copy(quantity = newQuantity))
        } else {
            // If the existing row already belongs to an order, it stays untouched and a new row
            // with a fresh id is inserted.
            database.billOrderRemovedItemQueries.insert(
                BillOrderRemovedItemEntity(
                    BillOrderRemovedItem.RemovedItemId(CoreUtils.randomUuid()),
                    removedItem.billItemId,
                    removedItem.billId,
                    removedItem.originalBillOrder.id,
                    null,
                    removedItem.name,
                    removedItem.quantity,
                    removedItem.measureUnit?.measureUnitId,
                    removedItem.printerId,
                )
            )
        }
    }
}
