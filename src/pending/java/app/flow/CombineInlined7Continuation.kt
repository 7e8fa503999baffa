/*
 * Final step of a twelve-flow combine. It casts each latest value to the StateCombiner parameter
 * its index feeds, then emits the result of combine(). The slot order must match the order of the
 * flows given to combineTransform; a mismatch fails at runtime.
 */
package app.flow

import app.billing.aggregate.OpenTabUiState
import app.bills.ui.StateCombiner
import app.bill.Bill
import app.opentabs.BillTableReassignmentData
import app.opentabs.OpenTabsAction
import kotlinx.coroutines.flow.FlowCollector
import tables.BillRequestType
import tables2.TableGroup

suspend fun FlowCollector<*>.combineInlined7(resultingArray: Array<Any?>) {
    // Slots 0, 1 and 11 are cast to non-null Boolean or Long, so a null there throws
    // NullPointerException; the other slots accept null.
    val result = StateCombiner(
        isLoadingInCapacity = resultingArray[0] as Boolean,
        isPrinterBusy = resultingArray[1] as Boolean,
        tableGroup = resultingArray[2] as TableGroup?,
        state1 = resultingArray[3] as List<PrintedBillState>?,
        state3 = resultingArray[4] as List<PrintingBillState>?,
        state2 = resultingArray[5] as List<UnsentBillState>?,
        tabsUiState = resultingArray[6] as OpenTabUiState?,
        tableActions = resultingArray[7] as OpenTabsAction?,
        requestType = resultingArray[8] as BillRequestType?,
        billId1 = resultingArray[9] as Bill.BillId?,
        lastReassignment = resultingArray[10] as BillTableReassignmentData?,
        currentTimeMillis = resultingArray[11] as Long
    ).combine()
    (this as FlowCollector<Any?>).emit(result)
}
