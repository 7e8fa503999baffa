/*
 * Wraps bill fiscal data in a warning log event, using its string form.
 */
package bills.payment

import app.bill.Bill
import logging.LogEvent

class LogBillFiscalData(
    private val fiscalData: Bill.FiscalData,
) {
    fun createMessage(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Bill fiscal data: " + fiscalData,
        )
}
