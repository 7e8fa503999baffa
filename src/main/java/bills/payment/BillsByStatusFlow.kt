package bills.payment

import app.bill.Bill
import app.billing2.ArticleCursorMapper
import app.billing2.BillViewEntity
import app.status.LoadState
import bills.data.repository.BillRepositoryImpl
import database.asResourceFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import print.model.ReceiptStatus

/**
 * The bills in any of [statuses], each time they change, once loaded; the resolver reads the bills
 * left SENT_FOR_PRINTING through it. (BillRepositoryImpl has no such member yet.)
 */
fun BillRepositoryImpl.observeBills(statuses: List<ReceiptStatus>): Flow<List<Bill>?> {
    val queries = dataSource.database.billViewQueries
    return queries.SelectBillsWithStatuses(statuses, ArticleCursorMapper(queries)::invoke)
        .asResourceFlow(dataSource.dispatcher)
        .filterIsInstance<LoadState.Success<List<BillViewEntity>>>()
        .map { mapper.mapBills(it.data) }
}
