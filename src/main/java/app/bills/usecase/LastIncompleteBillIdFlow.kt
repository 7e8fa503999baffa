package app.bills.usecase

import app.bill.Bill
import app.bill.BillType
import bills.data.repository.BillRepositoryImpl
import database.observeOneOrNull
import kotlinx.coroutines.flow.Flow
import print.model.ReceiptStatus

/**
 * The id of a new, unparked bill of [type] that has items, or null, each time it changes; the sale
 * resumes such a bill. (BillRepositoryImpl has no such member yet.)
 */
fun BillRepositoryImpl.getLastIncompleteBillIdFlow(type: BillType): Flow<Bill.BillId?> =
    dataSource.database.billViewQueries
        .SelectLastUnparkedBillIdForStatus(ReceiptStatus.NEW, type) { cursor -> Bill.BillId(cursor.getString(0)!!) }
        .observeOneOrNull(dataSource.dispatcher)
