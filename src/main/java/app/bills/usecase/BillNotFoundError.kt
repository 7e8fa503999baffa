/*
 * Supplies an error-level log event reporting that no bill exists for the given id.
 */
package app.bills.usecase

import logging.LogEvent

class BillNotFoundError(private val billId: String) : () -> LogEvent.MessageEvent {

    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.ErrorMessageEvent(message = "Bill with id [$billId] not found.")
}
