/*
 * Finds the newest incomplete bill of sale or sale-return type from the first value of the
 * repository's flow. It logs a warning whenever such a bill exists.
 */
package app.bills.usecase

import app.bill.Bill
import app.bill.BillType
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import logging.LogEvent
import logging.LogEventHandler

class GetLastUnfinishedBillIdUseCase(
    private val bills: BillRepositoryImpl,
) {
    /**
     * The handler is lazy, so it is created only the first time a bill is actually found.
     */
    private val lastUnfinishedBillLog by lazy { LogEventHandler("GetLastUnfinishedBillIdUseCase") }

    suspend fun getLastUnfinishedBillId(isReturn: Boolean): Bill.BillId? {
        val billType = when {
            isReturn -> BillType.SaleReturn
            else -> BillType.Sale
        }

        // first() suspends until the flow emits once and throws if the flow completes empty. A
        // null emission means no such bill; it is returned without logging.
        return bills
            .getLastIncompleteBillIdFlow(billType)
            .first()
            .also { billId ->
                if (billId != null) {
                    lastUnfinishedBillLog {
                        LogEvent.MessageEvent.WarningMessageEvent("Found last unfinished bill with ID: $billId")
                    }
                }
            }
    }

}
