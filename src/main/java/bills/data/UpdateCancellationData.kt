/*
 * Records the cancellation details of one bill, matched by id: the reason code, the date, time and
 * number of the original document, and a free-text reason. The UPDATE goes straight through the
 * driver. A notification to bill table observers with the same identifier follows it.
 */
package bills.data

import app.billing2.driver
import app.billing2.execute
import app.billing2.notifyQueries
import app.billing2.BindCancellation
import app.billing2.BillTableEmitter
import kotlinx.datetime.Instant

internal class UpdateCancellationData(
    private val dataSource: BillRepository,
    private val cancellationReasonCode: String,
    private val cancellationDateTime: Instant,
    private val cancellationDocumentNumber: String,
    private val reason: String,
    private val id: String
) {
    fun execute() {
        val queries = dataSource.database.billQueries
        // The binder gets the four values in SET order, with the id last for WHERE; the binder,
        // not this call, converts the Instant into a column value.
        queries.driver.execute(
            -1882564474,
            "UPDATE billEntity\nSET cancellation_reason_code = ?,\n    cancellation_original_document_datetime = ?,\n    cancellation_original_document_number = ?,\n    reason = ?\nWHERE id = ?",
            BindCancellation(
                cancellationReasonCode,
                cancellationDateTime,
                cancellationDocumentNumber,
                reason,
                queries,
                id
            )
        )
        queries.notifyQueries(-1882564474, BillTableEmitter)
    }
}
