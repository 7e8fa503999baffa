/*
 * Exposes, per table, a cold flow of parked bill states. The flow builder runs the
 * repository-backed suspend function on each collection, and ParkedBillsFlow narrows its output to
 * the requested table.
 */
package billing.park

import app.bill.BillBasicInfo
import bills.data.repository.BillRepositoryImpl
import bills.data.repository.ParkedBillsBasicInfoSuspendFunction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import tables2.Table

class ParkedBillsQuery(
    private val repository: BillRepositoryImpl
) {

    /** The parked bills on [tableId] as they load. */
    fun get(tableId: Table.Id): Flow<ParkedBillsState> =
        ParkedBillsFlow(flow(ParkedBillsBasicInfoSuspendFunction(repository)), tableId)

    /**
     * Loading, Success with the table's bills, or Failure.
     */
    sealed interface ParkedBillsState {

        data object Loading : ParkedBillsState

        data class Success(
            val bills: List<BillBasicInfo>
        ) : ParkedBillsState

        data object Failure: ParkedBillsState
    }
}
