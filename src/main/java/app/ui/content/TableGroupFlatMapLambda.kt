/*
 * Builds the bill-map state stream: each call emits everything from combining parked-bill info for
 * the repository's group with the restaurant tables flow, merged by
 * TableGroupsWithTablesAndBillsInvoke.
 */
package app.ui.content

import billing.park.BillMapState
import billing.park.TableGroupsWithTablesAndBillsInvoke
import bills.data.repository.ParkedBillsBasicInfoSuspendFunction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class TableGroupFlatMapLambda(
    private val delegate: ParkBillToTableVmDelegateImpl
) {

    // The emitted value only restarts the combined flow; it is not read.
    suspend operator fun invoke(collector: FlowCollector<BillMapState>, value: Long) {
        collector.emitAll(
            combine(
                flow(ParkedBillsBasicInfoSuspendFunction(delegate.billRepository.group!!)),
                delegate.billRepository.table!!.restaurantTablesFlow,
                TableGroupsWithTablesAndBillsInvoke()::invoke
            )
        )
    }
}
