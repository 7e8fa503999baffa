/*
 * Turns each list of bill rows into basic bill info and emits it. Rows go through the repository's
 * mapper and are then cut down to id, table, creation time and discounted total.
 */
package bills.data.repository

import app.bill.BillBasicInfo
import app.billing2.BillViewEntity
import kotlinx.coroutines.flow.FlowCollector

class ParkedBillsBasicInfoMapper<T>(
    val upstream: FlowCollector<List<BillBasicInfo>>,
    val billsRepositoryImpl: BillRepositoryImpl,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Entries that are not BillViewEntity are dropped, and the table id is null when a bill
        // has no parked table data.
        val billsInfo = billsRepositoryImpl
            .mapper
            .mapBills((value as List<*>).filterIsInstance<BillViewEntity>())
            .map { bill ->
                BillBasicInfo(
                    id = bill.id,
                    tableId = bill.parkedData?.tableData?.id,
                    createdAtUtc = bill.createdAtUtc,
                    totalSumIncDisc = bill.totalSumIncDisc,
                )
            }

        upstream.emit(billsInfo)
    }
}
