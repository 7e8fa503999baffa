/*
 * Adapts the parked-bills query flow into OtherBillsState values for one bill and table. Each
 * collection subscribes to the source and passes every source state through a private collector.
 * That collector maps the state, logs the result through the use case's logger and then forwards
 * it, so one state is emitted per source state, in the same order.
 */
package billing.park

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.bill.Bill
import logging.LogEvent
import tables2.Table

internal class OtherBillsStateFlow(
    private val source: Flow<ParkedBillsQuery.ParkedBillsState>,
    private val billId: Bill.BillId,
    private val useCase: HasTableOtherBillsUseCase,
    private val tableId: Table.Id
) : Flow<HasTableOtherBillsUseCase.OtherBillsState> {
    /**
     * Each collect builds a fresh collector and suspends until the source completes.
     */
    override suspend fun collect(collector: FlowCollector<HasTableOtherBillsUseCase.OtherBillsState>) {
        source
            .collect(
                OtherBillsStateCollector(
                    downstream = collector,
                    billId = billId,
                    useCase = useCase,
                    tableId = tableId
                )
            )
    }

    private class OtherBillsStateCollector(
        private val downstream: FlowCollector<HasTableOtherBillsUseCase.OtherBillsState>,
        private val billId: Bill.BillId,
        private val useCase: HasTableOtherBillsUseCase,
        private val tableId: Table.Id
    ) : FlowCollector<ParkedBillsQuery.ParkedBillsState> {
        override suspend fun emit(value: ParkedBillsQuery.ParkedBillsState) {
            val otherBillState = when (value) {
                ParkedBillsQuery.ParkedBillsState.Failure -> HasTableOtherBillsUseCase.OtherBillsState.FailedToGetOtherBills
                is ParkedBillsQuery.ParkedBillsState.Success -> when {
                    value.bills.isEmpty() -> HasTableOtherBillsUseCase.OtherBillsState.NoOtherBills
                    // If the only parked bill is the given bill, there are no other bills.
                    value.bills.size == 1 && value.bills.first().id == billId -> HasTableOtherBillsUseCase.OtherBillsState.NoOtherBills
                    // Any other single bill is reported with its id. With two bills, even when one
                    // of them is the given bill, the result is MultipleOtherBills.
                    value.bills.size == 1 -> HasTableOtherBillsUseCase.OtherBillsState.OneOtherBill(value.bills.first().id)
                    else -> HasTableOtherBillsUseCase.OtherBillsState.MultipleOtherBills
                }
                ParkedBillsQuery.ParkedBillsState.Loading -> HasTableOtherBillsUseCase.OtherBillsState.Loading
            }
            useCase.logger.value {
                LogEvent.MessageEvent.WarningMessageEvent("Table $tableId has other bills (other than $billId): $otherBillState")
            }
            // The state is logged before it is emitted, so it is logged even if downstream then
            // throws.
            downstream.emit(otherBillState)
        }
    }
}
