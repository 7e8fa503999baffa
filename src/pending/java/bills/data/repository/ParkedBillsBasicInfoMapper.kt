package bills.data.repository

import app.bill.BillBasicInfo
import db.BillEntity
import kotlinx.coroutines.flow.FlowCollector
import tables2.Table

class ParkedBillsBasicInfoMapper<T>(
    val upstream: FlowCollector<List<BillBasicInfo>>,
    val billsRepositoryImpl: BillRepositoryImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Runs the full Bill mapping first, then keeps four fields. A bill without parked table
        // data gets a null tableId.
        val billsInfo = billsRepositoryImpl
            .billMapper
            .toBills(value as List<BillEntity>)
            .map { bill ->
                BillBasicInfo(
                    id = bill.id,
                    tableId = bill.parkedData?.tableData?.id?.let { Table.Id(it) },
                    createdAtUtc = bill.createdAtUtc,
                    totalSumIncDisc = bill.totalSumIncDisc,
                )
            }

        upstream.emit(billsInfo)
    }
}
