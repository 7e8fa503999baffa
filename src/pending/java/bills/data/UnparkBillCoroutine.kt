package bills.data

import app.billing2.BindStringStatement
import app.billing2.ParkedDocumentTablesEmitter

class UnparkBillCoroutine(
    private val dataSource: BillRepository,
    private val billId: String,
) {
    /**
     * Removes all parked entries for the bill, then clears the sent-to-portal timestamp. Parking
     * does the same, so both paths leave that timestamp cleared.
     */
    suspend operator fun invoke() {
        val parkedDocumentQueries = dataSource.database.parkedDocumentQueries
        parkedDocumentQueries.driver.execute(
            -1105127416,
            "DELETE FROM parkedDocumentEntity WHERE bill_id = ?",
            BindStringStatement(parkedDocumentQueries, billId),
        )
        parkedDocumentQueries.notifyQueries(-1105127416, ParkedDocumentTablesEmitter)
        dataSource.database.billQueries.clearSentToPortalAt(
            id = billId,
        )
    }
}
