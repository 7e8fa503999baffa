/*
 * Stops the bill sync listener, then hands it a check operation built with 3.
 */
package app.holder

import app.bills.data.BillSyncListener
import app.operation2.AppOperationCheckInitialDelay as AppOperationCheckDelay

class CommandDispatcher(
    val queue: BillSyncListener
) {
    fun dispatch() {
        val operation = AppOperationCheckDelay(3)

        queue.onStop()
        queue.onBillEvent(operation)
    }
}
