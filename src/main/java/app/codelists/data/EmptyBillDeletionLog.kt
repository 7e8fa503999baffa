/*
 * Builds the warning log event recorded before a bill is deleted, carrying its id.
 */
package app.codelists.data

import app.bill.Bill
import logging.LogEvent

internal class EmptyBillDeletionLog(val billId: Bill.BillId): () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Deleting empty legacy bill: $billId")
    }
}
