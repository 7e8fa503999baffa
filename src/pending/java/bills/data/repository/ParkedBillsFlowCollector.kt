package bills.data.repository

import app.bill.Bill
import db.BillEntity
import kotlinx.coroutines.flow.FlowCollector

class ParkedBillsFlowCollector<T>(
    val upstream: FlowCollector<List<Bill>>,
    val repository: BillRepositoryImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be BillEntity lists. A wrong element type fails inside toBills.
        upstream.emit(repository.billMapper.toBills(value as List<BillEntity>))
    }
}
