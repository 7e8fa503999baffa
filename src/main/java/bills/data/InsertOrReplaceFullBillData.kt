/*
 * Writes a whole bill with its items, its notes, an optional parked document, its orders and its
 * removed order items inside one database transaction, so a failure partway stores none of them.
 * Items and notes go through insertOrReplace queries, while orders and removed items use plain
 * inserts.
 */
package bills.data

import app.billing2.BillEntity
import app.billing2.BillItemNoteEntity
import app.billing2.BillItemEntity
import app.billing2.BillOrderEntity
import app.billing2.BillOrderRemovedItemEntity
import app.billing2.ParkedDocument

internal class InsertOrReplaceFullBillData(
    private val dataSource: BillsLocalDataSourceImpl,
    private val bill: BillEntity,
    private val billItems: ArrayList<BillItemEntity>,
    private val paymentItems: ArrayList<BillItemNoteEntity>,
    private val closure: ParkedDocument?,
    private val operations: ArrayList<BillOrderEntity>,
    private val invoices: ArrayList<BillOrderRemovedItemEntity>,
) {
    suspend operator fun invoke() {
        val database = dataSource.database
        // All rows of the bill are written in a single transaction
        database.transaction {
            // The bill row is written before the rows that belong to it.
            database.billQueries.insertOrReplace(bill)
            for (billItem in billItems) {
                database.billItemQueries.insertOrReplace(billItem)
            }
            for (paymentItem in paymentItems) {
                database.billItemNoteQueries.insertOrReplace(paymentItem)
            }
            // When closure is null, no parked document row is written.
            if (closure != null) {
                database.parkedDocumentQueries.insertParkedDocument(closure)
            }
            for (operation in operations) {
                database.billOrderQueries.insertBillOrder(operation)
            }
            for (invoice in invoices) {
                database.billOrderRemovedItemQueries.insert(invoice)
            }
        }
    }
}
