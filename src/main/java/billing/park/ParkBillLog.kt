/*
 * Builds a warning event describing a bill being parked by id, name and table; a missing table
 * prints as null.
 */
package billing.park

import app.bill.Bill
import logging.LogEvent
import tables2.Table

internal class ParkBillLog(
    private val billId: Bill.BillId,
    private val billName: String,
    private val table: Table.Id?
) : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        "Parking bill with id: $billId, name: $billName, tableId: $table"
    )
}
