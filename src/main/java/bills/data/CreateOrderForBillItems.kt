/*
 * Records a bill order stamped with the current time and moves the listed bill items and removed
 * items onto it, inside one database transaction so the order insert and both item updates are
 * written together.
 */
package bills.data

import app.bill.BillOrder
import app.billing2.BillOrderEntity
import kotlinx.datetime.Clock
import print.model.PrintJobStatus

// Inserts the order and moves the given bill items and removed items onto it in one transaction.
suspend fun createOrderForBillItems(
    dataSource: BillsLocalDataSourceImpl,
    billId: String,
    orderNumber: Int?,
    orderId: Int,
    billItem: PrintJobStatus,
    billItemIds: ArrayList<String>,
    removedItemIds: ArrayList<String>,
) = dataSource.database.transaction {
    // The order reuses billId as its BillOrderId, and the two updates below link items by that
    // same value.
    dataSource.database.billOrderQueries.insertBillOrder(
        BillOrderEntity(
            BillOrder.BillOrderId(billId),
            orderNumber,
            orderId,
            Clock.System.now(),
            billItem,
            emptyList()
        )
    )

    dataSource.database.billItemQueries.updateBillOrderId(billId, billItemIds)
    dataSource.database.billOrderRemovedItemQueries.updateBillOrderId(billId, removedItemIds)
}
