/*
 * Adapts a bills-state flow into parked-bills states for one table by collecting the upstream
 * through a translating collector. Each collect runs the upstream anew and emits one parked state
 * per upstream state, in the same order.
 */
package billing.park

import app.bill.BillsState
import app.bill.filterBillsForTable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tables2.Table

/**
 * Maps bill states to parked bill states, keeping only the bills on [tableId].
 */
class ParkedBillsFlow(
    private val upstream: Flow<BillsState>,
    private val tableId: Table.Id
) : Flow<ParkedBillsQuery.ParkedBillsState> {

    class ParkedBillsFilterCollector(
        private val collector: FlowCollector<ParkedBillsQuery.ParkedBillsState>,
        private val tableId: Table.Id
    ): FlowCollector<BillsState> {

        /**
         * Maps each of the three bill states to its parked counterpart, and for Success narrows
         * the list with filterBillsForTable. The when has no else branch, so any new BillsState
         * variant must be handled here before this compiles.
         */
        override suspend fun emit(value: BillsState) {
            return collector.emit(
                when (value) {
                    BillsState.Loading ->
                        ParkedBillsQuery.ParkedBillsState.Loading
                    is BillsState.Success ->
                        ParkedBillsQuery.ParkedBillsState.Success(
                            bills = value.bills.filterBillsForTable(tableId)
                        )
                    BillsState.Failure ->
                        ParkedBillsQuery.ParkedBillsState.Failure
                }
            )
        }
    }

    override suspend fun collect(collector: FlowCollector<ParkedBillsQuery.ParkedBillsState>) {
        return upstream.collect(
            collector = ParkedBillsFilterCollector(collector = collector, tableId = tableId)
        )
    }
}
