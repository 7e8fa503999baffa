/*
 * A stateless singleton that returns a fixed warning log event on every call.
 */
package app.bills.usecase

import logging.LogEvent

object FilterCardPaymentsLog : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("Filtering out card payments for paragon evidence.")
}
