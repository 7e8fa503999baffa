/*
 * Handles a SetFullBillAsPaid request by saving its full bill through the host repository's
 * lockDataSource. The bill's status is changed to COMPLETED_ON_SECONDARY_DEVICE, and all other
 * parts are kept as received.
 */
package app.lorrerel.handler

import app.print.order.OrderStatus
import mobile.waiter.SingleRequest
import sk.aldatra.kit.provider.lorrerel.data.model.dto.FullBillDto

class SingleRequestHandleCoroutine(
    private val responder: LorreRelResponder,
    private val requestId: String,
    private val billRequest: SingleRequest,
) {
    suspend operator fun invoke(): Boolean {
        // Any other SingleRequest type throws ClassCastException.
        val (bill, billItems, billItemNotes, billOrders, removedBillItems) = (billRequest as SingleRequest.SetFullBillAsPaid).fullBill
        with(responder.messageSender) {
            lockDataSource.saveDocument(
                FullBillDto(
                    bill = bill.copy(
                        status = OrderStatus.COMPLETED_ON_SECONDARY_DEVICE,
                    ),
                    billItems = billItems,
                    billItemNotes = billItemNotes,
                    billOrders = billOrders,
                    removedBillItems = removedBillItems,
                )
            )
        }
        // Returns true whenever saveDocument finishes without throwing.
        return true
    }
}
