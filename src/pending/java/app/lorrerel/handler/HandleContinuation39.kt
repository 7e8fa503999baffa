/*
 * Updates the print status of one bill order through the handler's bill order repository and
 * returns Unit. The request must be UpdateOrderPrintStatus.
 */
package app.lorrerel.handler

import app.bill.BillOrder
import mobile.waiter.SingleRequest
import tables.bills.data.toBillPaymentStatus

private suspend fun handleUpdateOrderPrintStatusContinuation(
    handler: LorreRelSingleRequestHandler,
    printStatusUpdateData: SingleRequest,
): Unit {
    return with(printStatusUpdateData as SingleRequest.UpdateOrderPrintStatus) {
        // The raw billOrderId is wrapped in BillOrder.Id and printStatus is converted with
        // toBillPaymentStatus before the update.
        handler.lorreRelOrderDataSource.billOrderRepository.updateBillOrderPrintStatus(
            billOrderId = BillOrder.Id(billOrderId),
            printStatus = printStatus.toBillPaymentStatus(),
        )
    }
}
