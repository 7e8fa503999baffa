/*
 * Builds a log lambda, taking Unit, that reports billOrderId and printStatus. The request must be
 * UpdateOrderPrintStatus.
 */
package app.lorrerel.handler

import mobile.waiter.SingleRequest

internal fun PrintStatusLogMessage(printStatusUpdateData: SingleRequest): (Unit) -> String = {
    with(printStatusUpdateData as SingleRequest.UpdateOrderPrintStatus) {
        "Update order print status for bill order id $billOrderId to $printStatus"
    }
}
