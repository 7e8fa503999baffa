/*
 * Wraps each value, taken as a list of basic bill info, in a success state for downstream.
 */
package bills.data.repository

import app.bill.BillBasicInfo
import app.bill.BillsState
import kotlinx.coroutines.flow.FlowCollector

class ParkedBillsInfoCollector<T>(
    val upstream: FlowCollector<BillsState>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = upstream
        .emit(BillsState.Success(value as List<BillBasicInfo>))
}
