/*
 * Parks a bill and records when. With no parkRef it inserts a new parked-document row under a
 * random id, the bill id, the table and the current time. Otherwise it rewrites the table and park
 * time of the existing row, matched by bill id. Either way it then clears the bill's
 * sent-to-portal time and, when billName is given, renames the bill.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.bill.Bill
import app.billing2.BillEntityEmitter
import app.billing2.ParkedDocument
import app.billing2.ParkedDocumentTableNotifier
import app.billing2.StringPairBinder
import app.billing2.UpdateStatementBinder
import app.flow.CoreUtils.randomUuid
import kotlinx.datetime.Clock

class ParkBillCoroutine(
    private val parkRef: String?,
    private val billId: String,
    private val tableId: Long?,
    private val dataSource: BillRepository,
    private val billName: String?,
) {
    suspend operator fun invoke() {
        val savedId = parkRef
        // A null parkRef is the only test for a first park; its value is not used otherwise, since
        // the update matches on billId.
        if (savedId == null) {
            val newId = randomUuid()
            val timestamp = Clock.System.now()
            ParkedDocument(newId, Bill.BillId(billId), tableId, timestamp).let {
                dataSource.database.parkedDocumentQueries.insertParkedDocument(
                    parkedDocumentEntity = it,
                )
            }
        } else {
            val parkedDocumentQueries = dataSource.database.parkedDocumentQueries
            parkedDocumentQueries.driver.execute(
                -867959386,
                "UPDATE parkedDocumentEntity\nSET table_id = ?, last_parked_at_utc = ?\nWHERE bill_id = ?",
                UpdateStatementBinder(tableId, Clock.System.now(), parkedDocumentQueries, billId),
            )
            // Listeners on the parked-document queries are told of the change, so that observing
            // queries run again.
            parkedDocumentQueries.notifyQueries(-867959386, ParkedDocumentTableNotifier)
        }
        dataSource.database.billQueries.clearSentToPortalAt(
            id = Bill.BillId(billId),
        )
        // A null billName leaves the stored name as it is.
        billName?.let {
            val billQueries = dataSource.database.billQueries
            billQueries.driver.execute(
                -28269205,
                "UPDATE billEntity\nSET name = ?\nWHERE id = ?",
                StringPairBinder(it, billQueries, billId),
            )
            billQueries.notifyQueries(-28269205, BillEntityEmitter)
        }
    }
}
