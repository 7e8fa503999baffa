/*
 * Converts each open-tabs state into the matching bills state and emits it downstream. On success,
 * each open tab is cut down to its id, table, creation time and total including discount.
 */
package bills.data.repository

import app.bill.BillBasicInfo
import app.bill.BillsState
import app.bill.OpenTabsState
import kotlinx.coroutines.flow.FlowCollector

class ParkedBillsBasicInfoCollector<T>(
    val upstream: FlowCollector<BillsState>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {

        // Each value is cast to OpenTabsState, so any other type throws ClassCastException. The
        // when has no else branch, so it covers every state.
        val billsState = when (val state = value as OpenTabsState) {
            OpenTabsState.Failure -> BillsState.Failure
            OpenTabsState.Loading -> BillsState.Loading

            is OpenTabsState.Success -> {
                val billsBasicInfo = state.openTabs.map {
                    BillBasicInfo(
                        id = it.id,
                        tableId = it.tableId,
                        createdAtUtc = it.createdAtUtc,
                        totalSumIncDisc = it.totalSumIncDisc,
                    )
                }

                BillsState.Success(billsBasicInfo)
            }
        }

        upstream.emit(billsState)
    }
}
