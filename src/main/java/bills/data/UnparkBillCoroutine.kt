/*
 * Removes a bill's parked-document row and clears its sent-to-portal time, as parking also does.
 */
package bills.data

import app.bill.Bill

class UnparkBillCoroutine(
    private val dataSource: BillRepository,
    private val billId: String,
) {
    suspend operator fun invoke() {
        dataSource.database.parkedDocumentQueries.deleteByBillId(billId)
        dataSource.database.billQueries.clearSentToPortalAt(
            id = Bill.BillId(billId),
        )
    }
}
