package bills.data.repository

import app.bill.Bill
import app.billing2.BillViewEntity
import kotlinx.coroutines.flow.FlowCollector

class ParkedBillsFlowCollector<T>(
    val upstream: FlowCollector<List<Bill>>,
    val repository: BillRepositoryImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be lists of bill rows; rows of another type are left out.
        upstream.emit(repository.mapper.mapBills((value as List<*>).filterIsInstance<BillViewEntity>()))
    }
}
