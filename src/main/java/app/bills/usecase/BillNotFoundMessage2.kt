/*
 * Builds, when invoked, an error log event stating that the bill with the given id was not found.
 */
package app.bills.usecase

import logging.LogEvent

internal class BillNotFoundMessage2(private val billId: String) : () -> LogEvent.MessageEvent.ErrorMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.ErrorMessageEvent {
        return LogEvent.MessageEvent.ErrorMessageEvent("Bill with id [$billId] not found.")
    }
}
