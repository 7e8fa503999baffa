package app.payment

import L8.E_2
import logging.LogEvent

class LastLocalReferenceNumberLog(private val localNumber: E_2<Int>) : () -> LogEvent {
    override fun invoke(): LogEvent {
        // Reads localNumber.a at invoke time, not at construction.
        return LogEvent.MessageEvent.WarningMessageEvent("Last local reference number: ${localNumber.a}")
    }
}
