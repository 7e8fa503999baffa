/*
 * Each invoke builds a new warning event with the same fixed text, so callers can pass the object
 * wherever a lazy message factory is expected.
 */
package sale.overview

import logging.LogEvent

/**
 * @return [LogEvent.MessageEvent.WarningMessageEvent] of removing bill.
 */
private object RemovingBillMessage : () -> LogEvent.MessageEvent.WarningMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent {
        return LogEvent.MessageEvent.WarningMessageEvent(
            message = "Removing bill...",
        )
    }
}
