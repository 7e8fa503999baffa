/*
 * Turns a table's parked bills into a flow of OtherBillsState for one bill. The mapping is done by
 * OtherBillsStateFlow, which also logs through this use case's lazily created logger.
 */
package billing.park

import app.bill.Bill
import kotlinx.coroutines.flow.Flow
import logging.LogEvent
import logging.LogEventHandler
import tables2.Table

class HasTableOtherBillsUseCase(private val dataSource: ParkedBillsQuery) {
    /**
     * Loading and FailedToGetOtherBills mirror the query's own states, and the other three come
     * from the size of a successful result.
     */
    sealed interface OtherBillsState {
        data object Loading: OtherBillsState
        data object NoOtherBills: OtherBillsState
        data class OneOtherBill(val otherBillId: Bill.BillId): OtherBillsState
        data object FailedToGetOtherBills: OtherBillsState
        data object MultipleOtherBills: OtherBillsState
    }

    /**
     * OtherBillsStateFlow reads this for every mapped state, and the handler is built on first
     * access.
     */
    internal val logger: Lazy<(() -> LogEvent) -> Unit> = lazy(LoggerSupplier)

    operator fun invoke(tableId: Table.Id, billId: Bill.BillId): Flow<OtherBillsState> {
        return OtherBillsStateFlow(
            source = dataSource.get(tableId),
            billId = billId,
            useCase = this,
            tableId = tableId
        )
    }

    private object LoggerSupplier : () -> LogEventHandler {
        override operator fun invoke(): LogEventHandler {
            return LogEventHandler("HasTableOtherBillsUseCase")
        }
    }
}
